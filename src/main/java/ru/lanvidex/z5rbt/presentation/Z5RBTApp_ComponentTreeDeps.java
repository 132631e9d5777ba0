/*
 * Empty final class with no fields, methods or explicit constructor.
 */
package ru.lanvidex.z5rbt.presentation;

public final class Z5RBTApp_ComponentTreeDeps {
}

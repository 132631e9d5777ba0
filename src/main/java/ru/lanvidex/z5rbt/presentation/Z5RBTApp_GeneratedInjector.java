/*
 * Declares one member-injection method that fills a Z5RBTApp instance's dependencies.
 */
package ru.lanvidex.z5rbt.presentation;

public interface Z5RBTApp_GeneratedInjector {
  void injectZ5RBTApp(Z5RBTApp z5RBTApp);
}

/*
 * Declares one method that injects dependencies into a MainActivity instance.
 */
package ru.lanvidex.z5rbt.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

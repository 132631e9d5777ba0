package ru.lanvidex.z5rbt.presentation

import dagger.hilt.android.HiltAndroidApp

/**
 * The application: its base class builds the Hilt singleton component.
 */
@HiltAndroidApp
class Z5RBTApp : Hilt_Z5RBTApp()

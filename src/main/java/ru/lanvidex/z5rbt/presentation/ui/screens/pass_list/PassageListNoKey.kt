package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

// Gives no content type for any item.
object PassageListNoKey : (Any?) -> Any? {
    /**
     * A singleton object, so every caller shares one instance and nothing is captured.
     */
    override fun invoke(item: Any?): Any? = null
}

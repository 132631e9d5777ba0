/*
 * Three tests on the application context. The first checks that every resource id named in the
 * Kotlin sources resolves to the same type and name at run time, then spot-checks a format string,
 * plurals, an array, a dimension and drawables. The second checks that no two MessageCodes share a
 * text, and the third checks that AppLocale switches between English and Russian strings.
 */
package ru.lanvidex.z5rbt.presentation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.presentation.utils.locale.AppLanguage
import ru.lanvidex.z5rbt.presentation.utils.locale.AppLocale
import ru.lanvidex.z5rbt.presentation.utils.toStringRes

/**
 * The resource table that aapt builds from src/main/res must give every R.java id the code uses
 * the resource of that name (values/public.xml pins them), in both languages Settings offers.
 */
@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyResourceTheCodeUsesIsInTheTableUnderItsRJavaId() {
        // Relative to the JVM's working directory. The regex takes only these five types; for
        // example, R.string.settings_title gives ("string", "settings_title"), and the sorted set
        // drops repeats.
        val used = File("src/main/java").walk().filter { it.extension == "kt" }
            .flatMap { Regex("""\bR\.(string|plurals|array|drawable|dimen)\.(\w+)""").findAll(it.readText()) }
            .map { it.groupValues[1] to it.groupValues[2] }.toSortedSet(compareBy({ it.first }, { it.second }))
        // Guards the scan itself: a wrong path would give an empty set, and the check below would
        // then pass with nothing checked.
        assertTrue(used.size > 300)
        val wrong = used.filterNot { (type, name) ->
            val id = Class.forName("ru.lanvidex.z5rbt.presentation.R\$$type").getField(name).getInt(null)
            // An id missing from the table throws on lookup; runCatching counts that as wrong.
            runCatching {
                context.resources.getResourceTypeName(id) == type && context.resources.getResourceEntryName(id) == name
            }.getOrDefault(false)
        }
        assertEquals(emptyList<Pair<String, String>>(), wrong)

        val res = context.resources
        assertEquals("Version 3.2.2", res.getString(R.string.settings_version_app_format, "3.2.2"))
        assertEquals("1 key, 5 keys", "1 ${res.getQuantityString(R.plurals.keys_count_word, 1)}, 5 ${res.getQuantityString(R.plurals.keys_count_word, 5)}")
        assertEquals(listOf("Electromagnetic", "Electromechanical"), res.getStringArray(R.array.config_locks).toList())
        // The pixel size divided by density gives dp, which must be 10 within 0.01.
        assertEquals(10f, res.getDimension(R.dimen._10gkdp) / res.displayMetrics.density, 0.01f)
        assertNotNull(context.getDrawable(R.drawable.ic_key))
        assertNotNull(context.getDrawable(R.drawable.ic_search_ble))
    }

    @Test
    fun everyMessageCodeShowsATextOfItsOwn() {
        // Codes grouped by their text; any group with more than one code means shared wording.
        val texts = MessageCode.entries.groupBy { context.getString(it.toStringRes()) }
        assertEquals(emptyMap<String, List<MessageCode>>(), texts.filterValues { it.size > 1 })
    }

    @Test
    fun theLanguageChosenInSettingsPicksItsStrings() {
        assertEquals("Settings", AppLocale.wrap(context).getString(R.string.settings_title))

        AppLocale.setLanguage(context, AppLanguage.RU)
        val ru = AppLocale.wrap(context).resources
        assertEquals("Настройки", ru.getString(R.string.settings_title))
        assertEquals("ключей", ru.getQuantityString(R.plurals.keys_count_word, 5))

        // Set back to SYSTEM, which gives the English strings again.
        AppLocale.setLanguage(context, AppLanguage.SYSTEM)
        assertEquals("Settings", AppLocale.wrap(context).getString(R.string.settings_title))
    }
}

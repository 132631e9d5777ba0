/*
 * The phone's contacts, for the tests of the app's jobs: a content provider on the contacts
 * authority whose phone rows (content://com.android.contacts/data/phones/ID) give the NUMBER a
 * test put under that id. Not part of the app; it runs inside a Robolectric test.
 */
package stubs.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import org.robolectric.Robolectric

class ContactsStandIn : ContentProvider() {

    override fun onCreate() = true

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?,
    ): Cursor {
        val columns = projection ?: arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
        val cursor = MatrixCursor(columns)
        numbers[uri.lastPathSegment?.toLongOrNull()]?.let { number ->
            cursor.addRow(columns.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) number else null })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        private val numbers = mutableMapOf<Long, String>()

        /** Puts the contacts on the phone: phone-row id to number as the contact holds it. */
        fun install(contacts: Map<Long, String>) {
            numbers.clear()
            numbers.putAll(contacts)
            Robolectric.setupContentProvider(ContactsStandIn::class.java, ContactsContract.AUTHORITY)
        }

        /** The uri the contacts app returns for the phone row [id]. */
        fun phoneUri(id: Long): Uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id.toString())
    }
}

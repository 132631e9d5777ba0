package ru.lanvidex.z5rbt.data.entity.net

import com.google.gson.annotations.SerializedName

/**
 * The answer of apklist, newest first.
{
"code": 0,
"result": "success",
"list": [{"file": "z5rbt-3.2.3.apk", "version": "3.2.3", "forceupdate": false}]
}
 */
class ApkListMessage(
        @SerializedName("code") val code: Int?,
        @SerializedName("result") val result: String?,
        @SerializedName("list") val list: List<ApkFile>?
)

class ApkFile(
        @SerializedName("file") val file: String?,
        @SerializedName("version") val version: String?,
        @SerializedName("forceupdate") val forceupdate: Boolean?
)

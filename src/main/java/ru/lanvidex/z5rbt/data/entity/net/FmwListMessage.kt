package ru.lanvidex.z5rbt.data.entity.net

import com.google.gson.annotations.SerializedName

/**
 * The answer of fwlist, newest first; critical is 1 for a firmware that must be installed.
{
"code": 0,
"result": "success",
"list": [{"file": "z5rbt-1.3.zip", "version": "1.3", "critical": 0}]
}
 */
class FmwListMessage(
        @SerializedName("code") val code: Int?,
        @SerializedName("result") val result: String?,
        @SerializedName("list") val list: List<FmwFile>?
)

class FmwFile(
        @SerializedName("file") val file: String?,
        @SerializedName("version") val version: String?,
        @SerializedName("critical") val critical: Int?
)

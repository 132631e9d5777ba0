/*
 * Chooses Retrofit body converters for each API method. A method marked RequestFormat(TEXT) sends
 * its String body as form-urlencoded text, and a method marked ResponseFormat(HTML) receives the
 * raw body as a String. Every other case goes to a Gson converter built from the same Gson
 * instance.
 */
package ru.lanvidex.z5rbt.data.repository.net.tools

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MultipleConverterFactory(private val gson: Gson) : Converter.Factory() {

    /**
     * Content type for TEXT request bodies. If toMediaTypeOrNull cannot parse the string it
     * returns null, and the body is then sent without a content type.
     */
    val MEDIA_TYPE = "application/x-www-form-urlencoded; charset=utf-8".toMediaTypeOrNull()
    private val jsonFactory: GsonConverterFactory = GsonConverterFactory.create(gson)

    /**
     * Builds a new factory over the same Gson rather than returning this instance.
     */
    fun create(): MultipleConverterFactory {
        return MultipleConverterFactory(gson)
    }
    override fun requestBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Only method annotations are scanned, so RequestFormat must sit on the function. The
        // converter casts the body to String, so the body parameter must be a String.
        for (annotation in methodAnnotations) {
            if (annotation is RequestFormat && annotation.value == ConverterFormat.TEXT) {
                return Converter<String, RequestBody> { value ->
                    value.toRequestBody(MEDIA_TYPE)
                }
            }
        }
        return jsonFactory.requestBodyConverter(type, annotations, methodAnnotations, retrofit)
    }


    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Retrofit passes the method's annotations here, so a ResponseFormat on the function is
        // found. JSON or TEXT values fall through to Gson.
        for (annotation in annotations) {
            if (annotation is ResponseFormat && annotation.value == ConverterFormat.HTML) {
                return Converter<ResponseBody, String> { body ->
                    body.string()
                }
            }
        }
        return jsonFactory.responseBodyConverter(type, annotations, retrofit)
    }

}

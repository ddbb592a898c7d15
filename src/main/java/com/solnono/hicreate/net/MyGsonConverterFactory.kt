package com.solnono.hicreate.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads every response body with Gson through [MyGsonResponseBodyConverter]. Requests need no
 * body converter: the API sends form fields, queries and paths only.
 */
class MyGsonConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>,
                                       retrofit: Retrofit): Converter<ResponseBody, *> =
            MyGsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
}

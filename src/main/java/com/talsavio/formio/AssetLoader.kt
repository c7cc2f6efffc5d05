package com.talsavio.formio

import android.content.res.AssetManager

/*
The AssetLoader object is responsible for loading local js files as strings for the FormIoWebView class's
use.
 */
object AssetLoader {
    @JvmStatic
    fun readAsset(assetManager: AssetManager, fileName: String): String {
        val stringBuilder = StringBuilder()
        assetManager.open(fileName).bufferedReader().use {
            it.forEachLine { s -> stringBuilder.append(s).append('\n') }
        }
        return stringBuilder.toString()
    }
}

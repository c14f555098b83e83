package com.sydevo.ba.ship.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.base.BaseActivity
import com.sydevo.ba.ship.entity.ApiConfig
import com.sydevo.ba.ship.entity.PolicyModel
import java.net.HttpURLConnection
import java.net.URL

/**
 * Shows rule 0 (privacy policy) or rule 1 (user agreement) as loaded from the app's server.
 */
class PrivacyActivity : BaseActivity() {

    companion object {
        /**
         * A null context opens nothing.
         */
        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            context?.startActivity(Intent(context, PrivacyActivity::class.java).putExtra("type", type))
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        val type = intent.getIntExtra("type", 0)
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(if (type == 0) "隐私政策" else "用户协议")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = "加载中..."
        Thread {
            val text = loadRule(type)
            runOnUiThread { tvContent.text = text }
        }.start()
    }

    /**
     * The base URL is the "policy.baseUrl" setting, ApiConfig.baseUrl when it is not set. Gives
     * the rule text, the server's message for any other code, or an error text when the call
     * fails.
     */
    private fun loadRule(type: Int): String {
        return try {
            val base = System.getProperty("policy.baseUrl", ApiConfig.baseUrl)
            val connection = URL(base + ApiConfig.getPolicy + "?type=" + type).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            val body = try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
            val model = Gson().fromJson(body, PolicyModel::class.java)
            if (model.code == PolicyModel.SUCCESSCODE) {
                model.obj.privContent ?: ""
            } else {
                model.msg ?: "加载失败（${model.code}）"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "加载失败，请检查网络后重试"
        }
    }
}

/*
 * Lets the user type a free-text request and returns it to the caller. Any existing text arrives
 * in the EDIT_TEXT extra and prefills the field. Tapping the right-hand title text sends the
 * field's current text back under the same key with RESULT_OK and finishes the activity. A watcher
 * keeps a length counter, shown against 140, up to date.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity

class DemandEditActivity : BaseNewActivity() {
    override fun getLayoutId(): Int = R.layout.activity_demand_edit
    override fun createInit() {
        setIvBack()
        setTvTitle("特殊需求")
        setRightText("完成", object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                // The text is returned even when it is empty.
                intent.putExtra(EDIT_TEXT, findViewById<EditText>(R.id.ev_value).text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })
        findViewById<EditText>(R.id.ev_value).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The count is refreshed after every edit; for example, 12 characters show as
                // "12/140字". This watcher does not limit input beyond 140.
                findViewById<TextView>(R.id.tv_lenght).text = "${s.toString().length}/140字"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

        })
        // The watcher is attached before this point, so setText triggers afterTextChanged and the
        // counter shows the prefilled length at once.
        val text = intent.getStringExtra(EDIT_TEXT)
        if (text != null)
            findViewById<EditText>(R.id.ev_value).setText(text)
    }

    companion object {
        /**
         * The same key is used for both the incoming and the outgoing text.
         */
        val EDIT_TEXT = "edit_text"
    }
}

/*
 * Shows one text field prefilled from the launching intent, limits its length, checks the entry on
 * confirm and hands it back to the caller. initData inflates the layout, and initListener reads
 * the title, oldText, tips, inputType and inputLength extras and configures the field.
 * onSingleClick then either finishes without a result or validates the text and finishes with it.
 * The values read from the intent are the state shared between setup and the confirm handler, and
 * inputType picks which validation runs.
 */
package com.valrenor.shopsave.activity.util

import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valrenor.shopsave.COMMUNAL_RESULT_CODE
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.google.android.material.textfield.TextInputLayout
import app.intl.OnSingleClickListener
import app.util.EmailValidator

/**
 * Edits one text value. The result is returned with COMMUNAL_RESULT_CODE and the text under the
 * "data" extra.
 */
class InputTextActivity:BaseActivity(), OnSingleClickListener {
    /**
     * Compared by exact value in onSingleClick to pick the email or password check; any other
     * value gets only the non-empty check.
     */
    private var inputType = 0
    private var inputLength = 0
    private var title: String = ""
    private var oldText: String = ""
    private var tips: String = ""
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun onDataLoaded() {

    }

    override fun initListener() {
        title=intent.getStringExtra("title")?:""
        oldText=intent.getStringExtra("oldText")?:""
        tips=intent.getStringExtra("tips")?:""
        inputType=intent.getIntExtra("inputType",0)
        inputLength=intent.getIntExtra("inputLength",0)

        // These findViewById lookups need the layout from initData to be in place already.
        findViewById<EditText>(R.id.et).inputType=inputType
        findViewById<TextView>(R.id.tv_title).text=title
        // An empty or missing tips extra falls back to the generic please_enter hint.
        if(TextUtils.isEmpty(tips)){
            findViewById<TextInputLayout>(R.id.til).hint=getString(R.string.please_enter)
        }else{
            findViewById<TextInputLayout>(R.id.til).hint=tips
        }
        if(!TextUtils.isEmpty(oldText)){
            try {
                // Cuts the prefill to the allowed length, e.g. inputLength 5 turns "abcdefg" into
                // "abcde"; any exception while prefilling is swallowed and the field stays empty.
                if(oldText.length>=inputLength)oldText=oldText.substring(0,inputLength)
                findViewById<EditText>(R.id.et).setText(oldText)
                findViewById<EditText>(R.id.et).setSelection(oldText.length)
            }catch (e:Exception){

            }
        }

        // The length filter is set after prefilling, so it limits later typing; the prefill was
        // already cut by hand above.
        findViewById<EditText>(R.id.et).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(inputLength)
        )

    }

    override fun initData() {
        setContentView(R.layout.activity_input_text)
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(findViewById(R.id.et),false)
    }
    override fun onSingleClick(v: View) {
        if(v==findViewById<ImageView>(R.id.iv_back)){
            finish()
        }else if(v==findViewById<TextView>(R.id.tv_ok)){
            // The emptiness test trims, but the text returned below does not, so " a " passes and
            // is sent back with its spaces.
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.et).text.toString().trim())){
                showToast(getString(R.string.content_cannot_be_empty))
                return
            }
            when(inputType){
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ->{
                    if(!EmailValidator.isEmail(findViewById<EditText>(R.id.et).text.toString())){
                        showAlertDialog(getString(R.string.tips), getString(R.string.please_input_the_correct_email_address),getString(R.string.i_know),"",null,null,true)
                        return
                    }
                }
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ->{
                    // Accepts 8 to 16 characters inclusive: 7 is rejected, 8 and 16 pass, 17 is
                    // rejected.
                    if(findViewById<EditText>(R.id.et).text.toString().length<8 || findViewById<EditText>(R.id.et).text.toString().length>16){
                        showAlertDialog(getString(R.string.tips), getString(R.string.password_length_tips),getString(R.string.i_know),"",null,null,true)
                        return
                    }
                }
            }
            // The caller reads the entered text from the "data" extra of the COMMUNAL_RESULT_CODE
            // result; the back button finishes without setting a result.
            setResult(COMMUNAL_RESULT_CODE, Intent().putExtra("data", findViewById<EditText>(R.id.et).text.toString()))
            finish()
        }
    }

}

/*
 * Gives empty bodies for beforeTextChanged and onTextChanged, so a subclass only has to implement
 * afterTextChanged, which stays abstract.
 */
package com.example.hitpool.view;

import android.text.TextWatcher;

/**
 * 只需要重写 afterTextChanged 的 TextWatcher
 */
public abstract class CustTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

/*
 * Wraps a titled text input that takes an adapter of suggestions, inflated as a child of this
 * FrameLayout. The input switches between the rounded and rounded-focused backgrounds as focus
 * changes. Callers supply the suggestions, the labels, the value and a handler for the keyboard's
 * Next action.
 */
package by.alreza.skeletApp.medcard.details.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.ViewSuggestInputBinding

class SuggestInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSuggestInputBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // This listener resets the drawable on every focus change, so a background set through
        // setBackground lasts only until the next focus change.
        binding.input.setOnFocusChangeListener { textView, isFocused ->
            textView.setBackgroundResource(if (isFocused) R.drawable.shape_input_rounded_focused else R.drawable.shape_input_rounded)
        }
    }

    fun setSuggestItems(items: List<String>) {
        // A new adapter is built on each call, so it replaces the earlier suggestion list rather
        // than adding to it.
        val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, items)
        binding.input.setAdapter(adapter)
    }

    fun setLabels(title: String?, hint: String?) {
        binding.title.text = title
        binding.input.hint = hint
    }

    fun getValue(): String {
        return binding.input.text.toString()
    }

    fun setValue(value: String?) {
        binding.input.setText(value)
    }

    fun setBackground(@DrawableRes res: Int) {
        binding.input.setBackgroundResource(res)
    }

    fun setNextFocusListener(listener: () -> Unit) {
        // Returning true for Next consumes the action and leaves focus movement to the listener.
        // Other actions return false and keep the default handling.
        binding.input.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                listener.invoke()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }
}

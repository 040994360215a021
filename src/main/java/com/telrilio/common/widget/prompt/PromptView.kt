/*
 * PromptHelper implements it; its setters only store values until commit measures and redraws the
 * attached view.
 */
package com.telrilio.common.widget.prompt

/**
 * A view that shows a prompt (a badge). The setters return the prompt so they chain; commit()
 * shows what they set.
 */
interface PromptView {
    fun setPromptAlpha(alpha: Float): PromptView

    fun commit(): PromptView

    fun setMode(mode: Int): PromptView

    fun setScale(scale: Float): PromptView
}

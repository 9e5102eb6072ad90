/*
 * Link callback for ExpandableTextView whose handler is empty, so tapping a link in the text
 * triggers nothing.
 */
package com.jalmerio.storybox.view.adapter

import com.jalmerio.storybox.view.widget.ExpandableTextView
import com.jalmerio.storybox.view.widget.RichTextContent

class LinkClickListener : ExpandableTextView.OnLinkClickListener {
    override fun onLinkClick(spanType: RichTextContent.SpanType?, link: String?, text: String?) {}
}

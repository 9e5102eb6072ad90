/*
 * Package-private callback that receives a ListIterator over Lottie Content objects.
 */
package com.bytedance.bdtracker;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

interface ListIteratorVisitor {
    void visit(ListIterator<Content> iterator);
}

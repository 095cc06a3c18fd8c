/*
 * A ReplacementSpan that reserves a box of fixed width and height inside text for an inline view
 * and draws nothing; getSize reports the box to the text layout, and the getters expose its size
 * and the tag given at construction.
 */
package com.jd.silk.yoga.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

public class TextInlineViewPlaceholderSpan extends ReplacementSpan {

  private int mWidth;
  private int mHeight;
  private int mReactTag;

  public TextInlineViewPlaceholderSpan(int reactTag, int width, int height) {
    super();

    mReactTag = reactTag;
    mWidth = width;
    mHeight = height;
  }

  public int getHeight() {
    return mHeight;
  }

  public int getReactTag() {
    return mReactTag;
  }

  @Override
  public int getSize(
      Paint paint,
      CharSequence text,
      @IntRange(from = 0) int start,
      @IntRange(from = 0) int end,
      @Nullable Paint.FontMetricsInt fm) {
    // The box sits on the baseline and rises mHeight above it: a height of 40 gives ascent and top
    // -40 with descent and bottom 0, so the line grows to fit it.
    if (fm != null) {
      fm.ascent = -mHeight;
      fm.descent = 0;

      fm.top = fm.ascent;
      fm.bottom = 0;
    }

    return mWidth;
  }

  @Override
  public void draw(
      Canvas canvas,
      CharSequence text,
      @IntRange(from = 0) int start,
      @IntRange(from = 0) int end,
      float x,
      int top,
      int y,
      int bottom,
      Paint paint) {
    // no op. We don't draw anything for an inline view placeholder.
  }

  public int getWidth() {
    return mWidth;
  }
}

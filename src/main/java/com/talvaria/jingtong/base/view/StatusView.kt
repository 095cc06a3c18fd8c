/*
 * Measures to the width the parent offers and a height set only by barSize, ignoring the height
 * spec.
 */
package com.talvaria.jingtong.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusView : View {
     constructor(context: Context) : super(context)

     constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

     /**
      * Defaults to zero, giving the view no height.
      */
     var barSize = 0

     public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)  {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            barSize
        )
    }

}

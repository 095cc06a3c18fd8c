/*
 * Declares one callback that hands back a TextItem once text editing ends.
 */
package com.talvaria.jingtong.base.gallery.edit;

import editmodel.TextItem;

public interface IMGTextEditDialog$Callback {
        void onTextEdited(TextItem textItem);
    }

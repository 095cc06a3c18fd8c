/*
 * Callbacks for when a translation starts, completes and changes effect.
 */
package com.jd.sdk.language.auto;

/**
 * Description：translate listener
 */
public interface TranslateCompleteListener
{
    void onStart();

    void onComplete();

    void onTranslateChanged(boolean takeEffect);
}

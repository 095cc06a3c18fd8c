/*
 * Declares an interface with a '$' in its name and no methods.
 */
package com.talvaria.jingtong.web;

public interface VideoEnabledWebChromeClient$ToggledFullscreenCallback
	{
	}

/*
 * Declares an empty guide-service interface with no methods or constants.
 */
package com.talvaria.jingtong.ui.guide;

public interface GuideService {
}

/*
 * Empty contract for a config fetcher; it declares no methods.
 */
package com.weltetia.app.mall.bundle.mobileConfig.net;

public interface IConfigFetcher {
}

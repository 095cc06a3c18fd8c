/*
 * Declares an empty interface with no members, so it defines no request contract.
 */
package com.jd.taronative.utils

interface IPreviewNetworkRequest {
}

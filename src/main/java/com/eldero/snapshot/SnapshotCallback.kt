/*
 * Declares an empty interface, so implementing it requires no members.
 */
package com.eldero.snapshot

interface SnapshotCallback {
}

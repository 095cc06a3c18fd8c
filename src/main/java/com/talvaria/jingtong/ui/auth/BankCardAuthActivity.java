/*
 * Subclass of AuthActivity with no members, so all behaviour is inherited.
 */
package com.talvaria.jingtong.ui.auth;

public class BankCardAuthActivity extends AuthActivity {
}

package com.talvaria.jingtong.ui.auth;

import com.talvaria.jingtong.base.mvvm.BaseRepository;

/** The identity screens' calls to the CA and OCR server. */
public class AuthRepository extends BaseRepository<AuthService> {
}

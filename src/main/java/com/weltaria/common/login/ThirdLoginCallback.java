package com.weltaria.common.login;

/**
 * Receives the outcome of a third-party login; implemented by the host.
 */
public interface ThirdLoginCallback {
}

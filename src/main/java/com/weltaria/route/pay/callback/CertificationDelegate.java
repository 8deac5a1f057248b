package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of the user's identity certification; implemented by the host.
 */
public interface CertificationDelegate {
}

package com.dbt.annotation.router;

/**
 * A service that the host app provides through its router; implemented by the host.
 */
public interface IProvider {
}

package com.jalvilix.androidsdk.integration.api;

/**
 * Part of the SDK's API that the host holds but does not call.
 */
public class AnalyticsAPI {
}

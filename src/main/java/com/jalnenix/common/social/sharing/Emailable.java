package com.jalnenix.common.social.sharing;

/**
 * Interface for email sharing provider to store email address and subject of the email
 */
public interface Emailable extends Shareable {
    /**
     * Returns subject of email to send. Can be null
     */
    String getSubject();

    /**
     * Returns email address to send it to. Can be null
     */
    String getAddress();
}

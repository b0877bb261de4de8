/*
 * A ShareableMessage that also carries an optional email subject and address for
 * EmailSharingProvider.
 */
package com.jalnenix.common.social.sharing;

public class EmailMessage extends ShareableMessage implements Emailable {
    private String subject;
    private String address;

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /**
     * createMessage runs from the BaseBuilder constructor, so subject and address write onto the
     * same instance that build returns.
     */
    public static class Builder extends BaseBuilder<EmailMessage.Builder, EmailMessage> {
        @Override
        protected EmailMessage createMessage() {
            return new EmailMessage();
        }

        public EmailMessage.Builder subject(String subject) {
            message.subject = subject;
            return this;
        }

        public EmailMessage.Builder address(String address) {
            message.address = address;
            return this;
        }
    }
}

// Stand-in for the ticket purchase SDK's configuration (not served by any registry).
package com.dranotix.purchase;

public class TicketmasterConfig {
    final String apiKey;

    private TicketmasterConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static class Builder {
        private final String apiKey;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder brandName(String brandName) { return this; }

        public Builder brandColor(int brandColor) { return this; }

        public TicketmasterConfig build() { return new TicketmasterConfig(apiKey); }
    }
}

/*
 * Unchecked exception with a fixed message, also kept as one shared static instance.
 */
package com.torsano.adrequest;

public final class ClientAdsException extends RuntimeException {
  public ClientAdsException() {
    super("Error fetching client ads");
  }

  public static final ClientAdsException INSTANCE = new ClientAdsException();
}

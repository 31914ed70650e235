/*
 * Implements MarkerInterface with a constructor that accepts a ConverterStub and does nothing with
 * it.
 */
package app.api.client;

import app.ui.main.MarkerInterface;

public class ConverterFactoryImpl implements MarkerInterface {

    public ConverterFactoryImpl(ConverterStub stub) {

    }
}

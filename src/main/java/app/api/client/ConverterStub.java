/*
 * Declares an empty class with no fields or methods.
 */
package app.api.client;

public class ConverterStub {
}

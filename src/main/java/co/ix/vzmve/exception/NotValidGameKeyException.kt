/*
 * Throwable subclass with no message or cause of its own.
 */
package co.ix.vzmve.exception

class NotValidGameKeyException : Throwable()

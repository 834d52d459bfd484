/*
 * Checked exception for service lookup failures, with or without a message.
 */
package com.obbera.service.exception;

public class ServiceLocatorException extends Exception {

    public ServiceLocatorException() {
    }

       public ServiceLocatorException (String message){
                super(message);
        }
}

/*
 * Eagerly created singleton, reached through item(), that holds one IMOperation. getImOperation
 * returns null until setImOperation has been called.
 */
package com.neusoft.im.tools;

public class IMFactory {
    private IMOperation imOperation;

    private final static IMFactory imFactory = new IMFactory();

    private IMFactory() {
    }

    public static IMFactory item() {
        return imFactory;
    }

    public void setImOperation(IMOperation imOperation) {
        this.imOperation = imOperation;
    }

    public IMOperation getImOperation() {
        return imOperation;
    }

}

/*
 * Holds settings shared by descriptor readers and writers: a schema URL fixed at construction and
 * required to end in ".xsd", plus an encoding and a schema-validation flag that can change later.
 * Subclasses either pass the URL in or supply it from getDefaultSchemaURL().
 */
package com.taobao.designcenter.xml;

import java.net.URL;

import org.apache.commons.lang.SystemUtils;

public abstract class AbstractDesrciptor<T> implements Descriptor<T> {
    /**
     * Starts as the platform file encoding; volatile so a value set on one thread is seen by
     * others.
     */
    private volatile String encoding = SystemUtils.FILE_ENCODING;

    private volatile boolean requiredValidateSchema = true;

    private final URL schemaURL;

    /**
     * Calls the subclass override during construction, before subclass fields are set, so the
     * override must not rely on them.
     */
    protected AbstractDesrciptor() throws RuntimeException {
        this.schemaURL = getDefaultSchemaURL();
        if (this.schemaURL == null) {
            throw new RuntimeException("Please implement " + this.getClass()
                    + ".getDefaultSchemaURL() method and must not return null!");
        }
        checkValidSchemaURL();
    }

    protected AbstractDesrciptor(URL schemaURL) throws RuntimeException {
        super();
        this.schemaURL = schemaURL;
        checkValidSchemaURL();
    }

    protected abstract URL getDefaultSchemaURL();

    void checkValidSchemaURL() {
        // Checks only the text suffix, case-sensitively, so a URL ending in ".XSD" is rejected.
        if (!schemaURL.toString().endsWith(".xsd")) {
            throw new IllegalArgumentException("schemaURL is not a valid URL for schema file!");
        }
    }

    @Override
    public URL getSchemaURL() {
        return schemaURL;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public boolean isRequiredValidateSchema() {
        return requiredValidateSchema;
    }

    @Override
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public void setRequiredValidateSchema(boolean requiredValidateSchema) {
        this.requiredValidateSchema = requiredValidateSchema;
    }

}

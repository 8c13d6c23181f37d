package com.taobao.designcenter.xml;

import java.net.URL;

public interface Descriptor<T> {
    /**
     * @return the {@link URL} of the schema used to validate this
     *         {@link Descriptor}
     */
    public URL getSchemaURL();

    public String getEncoding();

    public boolean isRequiredValidateSchema();

    public void setEncoding(String encoding);

    public void setRequiredValidateSchema(boolean requiredValidateSchema);

    public Class<T> getTargetType();
}

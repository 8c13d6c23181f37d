/*
 * Gives JAXB descriptor subclasses one lock and a lazily built XML Schema. getSchema uses
 * double-checked locking: a volatile read skips the lock once the schema exists, and the lock lets
 * only one thread compile it from getSchemaURL. A failed build leaves the field null, so the next
 * call tries again.
 */
package com.taobao.designcenter.xml;

import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * 基于JAXB的描述文件读写基类：提供读写共用的锁，以及由{@link #getSchemaURL()}构建的校验模式
 */
public abstract class AbstractJAXBDesrciptor<T> extends AbstractDesrciptor<T> {

    /** 读写（及模式的构建）共用的锁 */
    protected final Lock lock = new ReentrantLock();

    /**
     * Volatile so a thread reading it outside the lock sees the schema only after it is fully
     * published.
     */
    private volatile Schema schema;

    protected AbstractJAXBDesrciptor() throws RuntimeException {
        super();
    }

    protected AbstractJAXBDesrciptor(URL schemaURL) throws RuntimeException {
        super(schemaURL);
    }

    /**
     * 获取校验模式，首次调用时由{@link #getSchemaURL()}构建，之后复用
     * 
     * @return  校验模式
     * @throws RuntimeException 模式文件无法读取或不合法
     */
    public Schema getSchema() throws RuntimeException {
        // Copy to a local so the common path needs only one volatile read.
        Schema result = schema;
        if (result == null) {
            lock.lock();
            try {
                // Checked again under the lock because another thread may have built the schema
                // while this one waited.
                if (schema == null) {
                    SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
                    schema = factory.newSchema(getSchemaURL());
                }
                result = schema;
            } catch (SAXException e) {
                // Wrapped as unchecked; schema stays null, so a later call retries the build.
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        }
        return result;
    }
}

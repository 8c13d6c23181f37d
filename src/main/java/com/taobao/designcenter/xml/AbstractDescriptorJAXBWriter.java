/*
 * Serializes an object of the target type to XML with JAXB and delivers it to a StringBuilder, a
 * file, a URL, a stream or a writer. Each overload narrows its destination down to write(T,
 * Writer). That method holds the lock, sets the shared marshaller's schema, encoding,
 * noNamespaceSchemaLocation and listener chain again on every call, and then marshals. A schema
 * location must be supplied by override or setter before any write. writeWithSafeMode puts a
 * file's previous content back when the write fails.
 */
package com.taobao.designcenter.xml;

import com.taobao.designcenter.xml.listener.ChainableMarshallerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventLocator;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.validation.Schema;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public abstract class AbstractDescriptorJAXBWriter<T> extends AbstractJAXBDesrciptor<T> implements
        DescriptorWriter<T> {
    /**
     * One marshaller per instance with formatted output; its other properties are shared state and
     * are reset on each write while the lock is held.
     */
    private final Marshaller marshaller;
    /**
     * Volatile, so a location set on one thread is seen by writes on another without taking the
     * lock.
     */
    private volatile String noNamespaceSchemaLocation;
    /**
     * Listeners added or removed through this instance go into this chain, which write installs as
     * the marshaller's listener.
     */
    private final ChainableMarshallerListener chainableMarshallerListener = new ChainableMarshallerListener();

    protected AbstractDescriptorJAXBWriter() {
        super();
        this.marshaller = initMarshaller();
    }

    protected AbstractDescriptorJAXBWriter(URL schemaURL) {
        super(schemaURL);
        this.marshaller = initMarshaller();
    }

    private Marshaller initMarshaller() {
        Marshaller marshaller = null;
        try {
            JAXBContext context = JAXBContext.newInstance(this.getTargetType());
            marshaller = context.createMarshaller();
            // 设置xml格式化输出
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            return marshaller;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(T target, StringBuilder descriptorFileContent) throws RuntimeException {
        // Marshals into a temporary StringWriter and then appends the result, so text already in
        // the builder is kept.
        Writer writer = new StringWriter();
        write(target, writer);
        descriptorFileContent.append(writer.toString());
    }

    @Override
    public void write(T target, File descriptorFile) throws RuntimeException {
        FileOutputStream outputStream = null;
        try {
            if (!descriptorFile.exists()) {
                // mkdirs returns false when the parent already exists, and only then is
                // createNewFile tried; the exception is thrown only when both return false. When
                // mkdirs creates the parent, FileOutputStream creates the file.
                if (!descriptorFile.getAbsoluteFile().getParentFile().mkdirs() && !descriptorFile.createNewFile()) {
                    throw new RuntimeException("File [" + descriptorFile + "] can't be created!");
                }
            }
            outputStream = new FileOutputStream(descriptorFile);
            write(target, outputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Keeps the old file content in memory first; if the write throws a RuntimeException, that
     * content is written back and the exception is rethrown. Nothing is restored when the file did
     * not exist or could not be read, because content then stays null.
     */
    public void writeWithSafeMode(T target, File descriptorFile) throws RuntimeException {
        String content = null;
        try {
            if (descriptorFile.exists()) {
                try {
                    content = FileUtils.readFileToString(descriptorFile, getEncoding());
                } catch (IOException igroned) {
                    // ignore
                }
            }
            write(target, descriptorFile);
        } catch (RuntimeException e) {
            if (null != content) {
                try {
                    FileUtils.writeStringToFile(descriptorFile, content, getEncoding());
                } catch (IOException igroned) {
                    // ignore
                }

            }
            throw e;
        }
    }

    @Override
    public void write(T target, URL descriptorURL) throws RuntimeException {
        try {
            URI uri = descriptorURL.toURI();
            String scheme = uri.getScheme();
            // file: URLs go through the File overload so that missing directories are created;
            // other schemes are streamed over a URLConnection with output enabled.
            if ((null != scheme) && ("file".equalsIgnoreCase(scheme))) {
                File file = new File(uri);
                write(target, file);
            } else {
                URLConnection urlConnection = descriptorURL.openConnection();
                urlConnection.setDoOutput(true);
                OutputStream outputStream = urlConnection.getOutputStream();
                write(target, outputStream);
                outputStream.close();
                if (urlConnection instanceof HttpURLConnection) {
                    // 读取应答时请求才真正发出
                    urlConnection.getInputStream().close();
                }
            }
        } catch (Exception e) {
            // Every failure here, including the URISyntaxException from toURI, is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(T target, OutputStream descriptorOutputStream) throws RuntimeException {
        Writer descriptorWriter = null;
        try {
            // The same getEncoding() value is also set as JAXB_ENCODING, so the declared encoding
            // matches the bytes; the caller keeps ownership of the stream.
            descriptorWriter = new OutputStreamWriter(descriptorOutputStream, this.getEncoding());
            write(target, descriptorWriter);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(T target, Writer descriptorWriter) throws RuntimeException {
        ValidationEventCollector validateCollector = new ValidationEventCollector();
        try {
            Schema schema = null;
            if (this.isRequiredValidateSchema()) {
                schema = this.getSchema();
            }
            // The lock guards the marshaller's shared properties from here through marshal, and
            // the finally releases it.
            lock.lock();
            marshaller.setSchema(schema);
            marshaller.setEventHandler(validateCollector);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, getEncoding());
            String location = getNoNamespaceSchemaLocation();
            if (location == null) {
                // This NullPointerException is not a JAXBException, so it passes straight out of
                // the catch; the finally still unlocks.
                throw new NullPointerException("Please implement " + this.getClass()
                        + ".getNoNamespaceSchemaLocation() method and must not return null!");
            }
            // The listener is set only when the chain is not already installed, so repeated writes
            // do not register it again.
            if (!chainableMarshallerListener.equals(marshaller.getListener())) {
                marshaller.setListener(chainableMarshallerListener);
            }
            marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, location);
            marshaller.marshal(target, descriptorWriter);
        } catch (JAXBException e) {
            if (validateCollector.hasEvents()) {
                StringBuilder sb = new StringBuilder();
                for (ValidationEvent ve : validateCollector.getEvents()) {
                    String msg = ve.getMessage();
                    ValidationEventLocator vel = ve.getLocator();
                    int line = vel.getLineNumber();
                    int column = vel.getColumnNumber();
                    sb.append(
                            String.format("line %1$s, column %2$s : %3$s ", line, column,
                                    msg.substring(msg.indexOf(":") + 1))).append(
                            System.getProperty("line.separator"));
                }
                // The target's toString is added after the event lines to show which object
                // failed.
                sb.append("Target object : ").append(target);
                throw new RuntimeException(sb.toString(), e);
            } else {
                throw new RuntimeException(e);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * noNamespaceSchemaLocation written by {@link #marshaller}; must not be
     * null when writing. Override this method or use the setter to provide it.
     * 
     * @return default null.
     */
    public String getNoNamespaceSchemaLocation() {
        return noNamespaceSchemaLocation;
    }

    public void setNoNamespaceSchemaLocation(String location) {
        noNamespaceSchemaLocation = location;
    }

    /**
     * The added listener goes into the chain and is called from the next marshal on.
     */
    public void addListener(Marshaller.Listener listener) {
        chainableMarshallerListener.addListener(listener);
    }

    public void removeListener(Marshaller.Listener listener) {
        chainableMarshallerListener.removeListener(listener);
    }

}

/*
 * Turns XML descriptor text into an object of the target type with JAXB, validating it against the
 * schema first when that is required. Each read overload converts its source into a Reader: String
 * through StringReader, File and URL through an InputStream that the overload opens and closes,
 * and InputStream through an InputStreamReader in the configured encoding. All of them end in the
 * synchronized read(Reader), which drives the one shared unmarshaller and turns collected
 * validation events into the message of a RuntimeException.
 */
package com.taobao.designcenter.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventLocator;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.validation.Schema;

import org.apache.commons.io.IOUtils;

public abstract class AbstractDescriptorJAXBReader<T> extends
        AbstractJAXBDesrciptor<T> implements DescriptorReader<T> {

    /**
     * Created once per instance and reused by every read; JAXB unmarshallers are not thread-safe,
     * which is why read(Reader) is synchronized.
     */
    private final Unmarshaller unmarshaller;

    protected AbstractDescriptorJAXBReader(URL schemaURL) throws RuntimeException {
        super(schemaURL);
        try {
            // getTargetType() runs during construction, before subclass fields are initialized, so
            // it must not depend on them.
            JAXBContext context = JAXBContext.newInstance(this.getTargetType());
            this.unmarshaller = context.createUnmarshaller();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected AbstractDescriptorJAXBReader() throws RuntimeException {
        super();
        try {
            JAXBContext context = JAXBContext.newInstance(this.getTargetType());
            this.unmarshaller = context.createUnmarshaller();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public T read(String descriptorFileContent) throws RuntimeException {
        return read(new StringReader(descriptorFileContent));
    }

    @Override
    public T read(File descriptorFile) throws RuntimeException {
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(descriptorFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        try {
            // The finally closes the stream whether parsing succeeds or throws, and any close
            // error is swallowed.
            return read(fileInputStream);
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
    }

    @Override
    public T read(URL descriptorURL) throws RuntimeException {
        InputStream inputStream = null;
        try {
            inputStream = descriptorURL.openStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            return read(inputStream);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public T read(InputStream descriptorInputStream) throws RuntimeException {
        Reader reader = null;
        try {
            // The stream is not closed here; whoever opened it owns it, as the File and URL
            // overloads do.
            reader = new InputStreamReader(descriptorInputStream, this.getEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return read(reader);
    }

    @Override
    public synchronized T read(Reader descriptorReader) throws RuntimeException {
        T targetObject = null;
        // A new collector for each call, so events from one read never show up in the report of
        // another.
        ValidationEventCollector validateCollector = new ValidationEventCollector();
        try {
            Schema schema = null;
            // When validation is not required, the schema stays null and setSchema(null) turns off
            // validation left over from an earlier call.
            if (this.isRequiredValidateSchema()) {
                schema = this.getSchema();
            }
            unmarshaller.setSchema(schema);
            unmarshaller.setEventHandler(validateCollector);
            targetObject = (T) unmarshaller.unmarshal(descriptorReader);
        } catch (JAXBException e) {
            // A per-event report is built only when events were recorded; otherwise the JAXB
            // exception is wrapped as it is.
            if (validateCollector.hasEvents()) {
                StringBuilder sb = new StringBuilder();
                for (ValidationEvent ve : validateCollector.getEvents()) {
                    String msg = ve.getMessage();
                    ValidationEventLocator vel = ve.getLocator();
                    int line = vel.getLineNumber();
                    int column = vel.getColumnNumber();
                    // Each event becomes one line holding its line, its column and the text after
                    // the first colon of its message; for example 'cvc-x: bad value' at 4,7 gives
                    // '行 4, 列 7 :  bad value'. A message with no colon has indexOf -1 and is kept
                    // whole.
                    sb.append(String.format("行 %1$s, 列 %2$s : %3$s ", line, column,
                            msg.substring(msg.indexOf(":") + 1))).append(System.getProperty("line.separator"));
                }
                throw new RuntimeException(sb.toString(), e);
            }
            throw new RuntimeException(e);
        }
        return targetObject;
    }

}

/*
 * Checks a page template's HTML by running it through the TBML filter, then adds two things to the
 * shared results: a normal result holding the filtered HTML, and the filter's recorded complaints
 * converted by Validators. A null page is rejected and blank HTML adds nothing.
 */
package com.taobao.designcenter.validation.impl;

import com.taobao.designcenter.filter.TBMLFilterHelper;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.validation.AbstractValidator;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.util.Validators;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PageTemplateValidator extends AbstractValidator<PageTemplate, String> {

    @Override
    public void doValidate(PageTemplate page, Map<String, Object> context,
            ValidationResults<String> results) throws NullPointerException,
            IllegalArgumentException, RuntimeException {
        // A null page is a caller error, so it fails at once instead of adding an empty result.
        if (page == null) {
            throw new NullPointerException("The page must not be null!");
        }

        String htmlContent = page.getHtmlContent();
        // Whitespace-only or empty HTML leaves results untouched, so it yields no filtered-content
        // result and no complaints.
        if (StringUtils.isBlank(htmlContent)) {
            return;
        }

        // The filter call below appends its complaints to this list, which is only read after
        // filtering finishes.
        List<String> record = new LinkedList<String>();
        String filteredContent = TBMLFilterHelper.filterAddValidate(htmlContent, false, record);
        ValidationResult<String> result = ValidationResultSupport.newNormalResult(filteredContent,
                context);
        results.add(result);

        // This must follow the filter call, since record is empty until filterAddValidate has run.
        results.add(Validators.toValidationResults(record, logger));

    }

}

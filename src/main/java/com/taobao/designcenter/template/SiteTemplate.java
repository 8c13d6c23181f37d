/*
 * Models a site template that JAXB reads from and writes to a `site` XML element. The annotated
 * fields hold the serialized parts: identity strings, author, global, styles, rules, module sets,
 * pages, modules and parameters. The transient maps are lookup indexes keyed by file name, id or
 * placeholder name. They are filled from the serialized containers whenever their getters run, and
 * those getters create any missing container (`Rules`, `Pages`, `ModuleSets`, `Footer`, `Header`,
 * `Parameters`), so a read can change the object. Add methods write both to an index and to the
 * serialized list, using `contains` to avoid adding an entry twice. `equals`, `hashCode` and
 * `toString` call those same getters, so they share that side effect.
 */
package com.taobao.designcenter.template;

import com.taobao.designcenter.template.adapter.TrimedStringXmlAdapter;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * `FIELD` access makes JAXB bind the non-transient fields directly, without calling the getters
 * and setters below, and `propOrder` fixes the order of the child elements when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "name", "author", "thumbnail", "language", "version",
    "applySites", "changeNote", "description", "global", "styleConfig", "parameters", "rules",
    "moduleSets", "pages", "modules"})
@XmlRootElement(name = "site")
public class SiteTemplate extends BaseTemplate{
    
    // Site type codes in the same comma-joined form that `applySites` uses; `LOCAL_SHOP` already
    // holds two codes joined by `SEPARATOR`.
    public static final String LOCAL_SHOP = "3,7";
    public static final String OUTER_SHOP = "5";
    public static final String  B2C_SHOP  = "2";
    
    // Joins codes in `applySites` when `addApplySite` appends one.
    public static final String SEPARATOR = ",";

    // `CollapsedStringAdapter` trims the text and collapses inner whitespace runs to single spaces
    // while unmarshalling, so ids and versions compare without stray blanks.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String id;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String version;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String name;
    // Not written to XML; it is only set from outside through `setDirName`.
    @XmlTransient
    private String dirName;
    @XmlElement(required = true)
    private Author author;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String language;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String thumbnail;
    // Starts non-null because every `getGlobal*`/`setGlobal*` delegate below dereferences it
    // without a check.
    @XmlElement//规定为非空
    private Global global = new Global();
    // Bound to the element `change-notes` rather than to the field name.
    @XmlElement(name = "change-notes", required = true)
    @XmlJavaTypeAdapter(TrimedStringXmlAdapter.class)
    private String changeNote;
    @XmlElement
    @XmlJavaTypeAdapter(TrimedStringXmlAdapter.class)
    private String description;
    @XmlElement(name = "apply-sites")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String applySites;
    // Starts non-null because `getStyles`, `addStyle` and `getDefaultStyle` call it directly; XML
    // whose `styles` element is absent keeps this default.
    @XmlElement(name = "styles")//规定为非空
    private StyleConfig styleConfig = new StyleConfig();
    // May be null after unmarshalling or `setRules`; `getNonNullRules` creates it on first use,
    // and `getRules` returns it without doing so.
    @XmlElement(name = "rules")//非空通过方法规定
    private Rules rules;
    // Created on demand by `getNonNullModuleSets`; `getModuleSets` returns the raw value, which
    // may be null.
    @XmlElement(name = "modulesets")//非空通过方法规定
    private ModuleSets moduleSets = null;
    // Created on demand by `getNonNullPages`; `getPageTemplates` returns an empty list instead of
    // creating it.
    @XmlElement(name = "pages")//非空通过方法规定
    private Pages pages = null;
    // Filled from repeated `module` elements and reached only through `getModules`/`setModules`;
    // it is separate from the `moduelTemplates` index and is not copied into it.
    @XmlElement(name = "module")
    private List<ModuleTemplate> modules;
    // `getParameters` replaces a null value with a new empty `Parameters`, so that accessor never
    // returns null.
    @XmlElement(required = false)
    protected Parameters parameters;
    @XmlTransient
    private String content;//模板文件的正文（xml）
    
    /**
     * 获取配置文件的绝对路径
     * 
     * @return  配置文件的绝对路径
     */
    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * 设置配置文件的绝对路径
     * 
     * @param absolutePath  配置文件的绝对路径
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /**
     * 获取模板文件的正文（xml）
     * 
     * @return  模板文件的正文（xml）
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置模板文件的正文（xml）
     * 
     * @param content   模板文件的正文（xml）
     */
    public void setContent(String content) {
        this.content = content;
    }

    // Not written to XML; it is only set from outside.
    @XmlTransient
    private String absolutePath;
    
    // Index of pages keyed by `PageTemplate.getFile()`. `getPageTemplateMap` adds to it on every
    // call and never removes from it; only `setPages` clears it.
    @XmlTransient
    private Map<String, PageTemplate> pageTemplates = new HashMap<String, PageTemplate>();//不用参与序列化
    // Index of module templates keyed by module id, where the first template added for an id is
    // kept. It is filled only by the add methods, never from `modules`.
    @XmlTransient
    private Map<String, ModuleTemplate> moduelTemplates = new HashMap<String, ModuleTemplate>();//不用参与序列化
    // Index of module sets keyed by set id, where the first set seen for an id is kept;
    // `getModuleSetMap` refills it from `moduleSets`.
    @XmlTransient
    private Map<String, ModuleSet> moduleSetList = new HashMap<String, ModuleSet>();//不用参与序列化
    // Index of footer placeholders by name; `getFootPlaceHolderRule` overwrites same-name entries
    // with the footer's current rules.
    @XmlTransient
    private Map<String, PlaceHolderRule> footPlaceHolderRule = new HashMap<String, PlaceHolderRule>();//不用参与序列化
    // Index of header placeholders by name; `getHeadPlaceHolderRule` keeps existing entries and
    // only adds names that are new.
    @XmlTransient
    private Map<String, PlaceHolderRule> headPlaceHolderRule = new HashMap<String, PlaceHolderRule>();//不用参与序列化
    @XmlTransient
    private Date gmtModifyDate;
    @XmlTransient
    private Date gmtCreateDate;
    
    
    public void setGmtModifyDate(Date gmtModifyDate) {
        this.gmtModifyDate = gmtModifyDate;
    }
    /**
     * 设置模版创建时间
     */
    public void setGmtCreateDate(Date gmtCreateDate) {
        this.gmtCreateDate = gmtCreateDate;
    }
    

    public Date getGmtModifyDate() {
        return gmtModifyDate;
    }
    /**
     * 模版创建时间
     */
    public Date getGmtCreateDate() {
        return gmtCreateDate;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;

    }


    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;

    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;

    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
    
    // Returns the same `language` field as `getLanguage`; there is no separate template-type
    // field.
    public String getTemplateType() {
        return language;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;

    }

    // Each global accessor delegates to `global`, so it relies on `global` being non-null (see its
    // field); `setGlobal(null)` would break them all.
    public String getGlobalHeader() {
        return global.getHeader();
    }
    
    public String getGlobalHeaderContent() {
        return global.getHeaderContent();
    }

    public void setGlobalHeader(String globalHeader) {
        global.setHeader(globalHeader);
    }
    public String getGlobalFooterContent() {
        return global.getFooterContent();
    }
    public String getGlobalFooter() {
        return global.getFooter();
    }

    public void setGlobalFooter(String globalFooter) {
        global.setFooter(globalFooter);
    }

    public String getGlobalCss() {
        return global.getCss();
    }
    
    public String getGlobalCssContent() {
        return global.getCssContent();
    }

    public void setGlobalCss(String globalCss) {
        global.setCss(globalCss);
    }

    public String getChangeNote() {
        return changeNote;
    }

    public void setChangeNote(String changeNote) {
        this.changeNote = changeNote;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    // When `pages` is null this returns the immutable `Collections.emptyList()` without creating
    // `Pages`; otherwise it returns the live list, so changes made by the caller reach the
    // serialized pages.
    public List<PageTemplate> getPageTemplates() {
        if(pages == null)
            return Collections.emptyList();
        return pages.getPages();
    }

    // Refreshes the index from the page list first and then looks up by file name; it returns null
    // when no page has that file.
    public PageTemplate getPageTemplate(String name) {
        return getPageTemplateMap().get(name);
    }
    
    /**
     * 获取可编辑的页面引用集合
     * 
     * @return
     *          可编辑的页面引用集合
     */
    Map<String, PageTemplate> getPageTemplateMap(){
        // Creates `Pages` if it is missing and re-puts every page by file. When two pages share a
        // file, the later one in the list wins. Entries for pages that are no longer in the list
        // stay until `setPages` clears the map.
        for(PageTemplate pageTemplate : getNonNullPages().getPages()){
            addPageTemplate0(pageTemplate);
        }
        return this.pageTemplates;
    }

    // A null map is ignored. Its keys are not used: each value is indexed by its own `getFile()`.
    public void addPageTemplates(Map<String, PageTemplate> pageTemplates) {
        if(pageTemplates != null){
            for(Map.Entry<String, PageTemplate> entry : pageTemplates.entrySet()){
                PageTemplate pageTemplate = entry.getValue();
                addPageTemplate(pageTemplate);
            }
        }
        
    }
    
    /**
     * 添加页面引用并且添加页面信息到搜索信息表
     * 
     * @param pageTemplate  页面引用信息
     */
    public void addPageTemplate(PageTemplate pageTemplate){
        // Indexing first means a page with an existing file name replaces the old index entry. The
        // list append, however, depends on `PageTemplate` equality, so an unequal page with the
        // same file is still added to the list.
        addPageTemplate0(pageTemplate);
        List<PageTemplate> pages = getNonNullPages().getPages();//这边不走getPages,因为用到了引用
        if(!pages.contains(pageTemplate)){//确保这里不会被添加两次
            pages.add(pageTemplate);
        }
    }
    
    
    /**
     * 按文件名将page缓存到pageTemplates中
     * @param pageTemplate
     */
    private void addPageTemplate0(PageTemplate pageTemplate){
        // `pageTemplate` must be non-null, since `getFile()` is called on it; a null file name
        // becomes the `HashMap` null key.
        this.pageTemplates.put(pageTemplate.getFile(), pageTemplate);
    }
    /**
     * 获取非空的page块对象
     * @return
     */
    protected Pages getNonNullPages(){
        if(this.pages == null){
            this.pages = new Pages();
        }
        return this.pages;
    }

    // Returns a new `LinkedList` copy, so changes made by the caller do not touch the index. Its
    // order follows `HashMap` iteration, not the order of insertion.
    public List<ModuleTemplate> getModuelTemplates() {
        return new LinkedList<ModuleTemplate>(moduelTemplates.values());
    }

    public void addModuelTemplates(Map<String, ModuleTemplate> moduelTemplates) {
        // A null or empty argument does nothing. For each entry, the map key, not
        // `moduleTemplate.getId()`, is the id used for indexing.
        if(moduelTemplates == null || moduelTemplates.isEmpty())
            return;
        for(Map.Entry<String, ModuleTemplate> entry : moduelTemplates.entrySet()){
            String moduleID = entry.getKey();
            ModuleTemplate moduleTemplate = entry.getValue();
            addModuleTemplateIfAbsent(moduleID, moduleTemplate);
            
            // Binding runs even when the id was already indexed, so a template that was not stored
            // still has its site set to this object.
            bindSiteTemplateIfAbsent(moduleTemplate);
        }//~for
    }

    public void addModuleTemplate(ModuleTemplate moduleTemplate) {
        if(null == moduleTemplate)
            return;
        // The index uses the template's own id. A null id skips indexing, but the template is
        // still bound below.
        addModuleTemplateIfAbsent(moduleTemplate.getId(), moduleTemplate);
        bindSiteTemplateIfAbsent(moduleTemplate);      
    }
    
    // A null id or template is skipped, and an id already present keeps its first template. For
    // example, adding A and then B under id `m1` leaves A in the map.
    private void addModuleTemplateIfAbsent(String moduleID,ModuleTemplate moduleTemplate){
        //不需要绑定
        if(moduleID == null || moduleTemplate == null)
            return;
        //fastfail
        if(moduelTemplates.containsKey(moduleID))
            return;
        
        moduelTemplates.put(moduleID, moduleTemplate);
    }
    
    /**
     * 确保moduleTemplate绑定到当前sitetemplate
     * @param moduleTemplate
     */
    private void bindSiteTemplateIfAbsent(ModuleTemplate moduleTemplate){
        if(null == moduleTemplate) return;
        
        // Compares by reference and sets this site whenever the template points elsewhere,
        // including when it already points to another `SiteTemplate`.
        SiteTemplate siteTemplate = moduleTemplate.getSiteTemplate();
        if(this != siteTemplate){
            moduleTemplate.setSiteTemplate(this);
        }
    }


    // An unknown id returns null, and binding skips null. A template that is found is pointed back
    // to this site on every read.
    public ModuleTemplate getModuleTemplate(String id) {
        ModuleTemplate moduleTemplate = moduelTemplates.get(id);
        bindSiteTemplateIfAbsent(moduleTemplate);
        return moduleTemplate;
    }

    public ModuleSet getModuleSet(String id) {
        // Refreshes the index from `moduleSets` before the lookup, and creates `ModuleSets` if it
        // is missing.
        return getModuleSetMap().get(id);
    }

    public void addModuleSet(ModuleSet moduleSet) {
        // The index keeps the first set for an id, but the list check uses `ModuleSet` equality.
        // If A (id `x`) is added and then an unequal B (id `x`), the map keeps A while the list
        // holds A and B.
        addModuleSet0(moduleSet);//冗余数据
        List<ModuleSet> moduleSetList = getNonNullModuleSets().getModuleSets();
        if(!moduleSetList.contains(moduleSet)){//确保这里不会被添加两次
            moduleSetList.add(moduleSet);
        }
    }
    
    /**
     * 添加moduleSet到moduleSetList中
     * @param moduleSet
     */
    private void addModuleSet0(ModuleSet moduleSet){
        //同一id以先出现的moduleSet为准
        if(!moduleSetList.containsKey(moduleSet.getId())){
            // `moduleSet` must be non-null because `getId()` is called on it first.
            moduleSetList.put(moduleSet.getId(), moduleSet);
        }
    }
    
    /**
     * 构造非空的ModuleSets
     * @return
     */
    private ModuleSets getNonNullModuleSets(){
        if(this.moduleSets == null){
            moduleSets = new ModuleSets();
        }
        return moduleSets;
    }
    
    
    /**
     * 获取可以编辑修改的集合引用
     * 
     * @return
     *          可以编辑修改的集合引用
     */
    public Map<String,ModuleSet> getModuleSetMap(){
        // Calling this creates an empty `ModuleSets` when none exists, so later marshalling sees a
        // non-null `moduleSets` field. The map returned is the live index, not a copy.
        ModuleSets moduleSets = getNonNullModuleSets();
        for(ModuleSet moduleSet : moduleSets.getModuleSets()){
            addModuleSet0(moduleSet);
        }
        
        return this.moduleSetList;
    }
    public List<Style> getStyles() {
        // Returns whatever `StyleConfig` gives, with no copy; `setStyleConfig(null)` would make
        // this and the other style accessors fail.
        return styleConfig.getStyles();
    }
    
    
    public void setStyleConfig(StyleConfig styleConfig){
        this.styleConfig = styleConfig;
    }
    public void addStyle(Style style) {
        styleConfig.addStyle(style);
    }
    
    public String getDefaultStyle(){
        return styleConfig.getDefault();
    }

    public void addApplySite(String siteType) {
        // The duplicate test is a substring match on the whole string. Starting from null, adding
        // `"5"` gives `"5"`, then adding `"2"` gives `"5,2"`, and adding `"5"` again changes
        // nothing. With `"3,7"` already present, adding `"3"` is skipped, and so would be `"7"`.
        if(applySites != null && !applySites.isEmpty()){
            if(applySites.contains(siteType))
                return;
            applySites += SEPARATOR+siteType;
        }
        else{
            applySites = siteType;
        }     
    }
    public void setApplySites(String applySites) {
        this.applySites = applySites;
    }
    public String getApplySites() {
        return applySites;
    }

    public List<ModuleSupport> getCommonSupport() {
        // Creates `Rules`, `Common` and `Support` along the way as needed and returns the live
        // list, so the caller can add to the serialized common supports directly.
        return getNonNullCommonSupport().getModule();
    }

    /**
     * 构造非空的Rules
     * @return
     */
    Rules getNonNullRules(){
        // Stores the new `Rules` in the field, so later `getRules()` calls see it and it is
        // marshalled.
        if(this.rules == null){
            rules = new Rules();
        }
        return this.rules;
    }
    
    /**
     * 构造非空的Common
     * @return
     */
    Common getNonNullCommon(){
        Rules rules = getNonNullRules();
        // `setCommon` runs even when a `Common` already exists; the same object is stored back,
        // which keeps the creation path and the existing path the same.
        Common common = (rules.getCommon() == null ? new Common() : rules.getCommon());
        rules.setCommon(common);
        return common;
    }
    
    /**
     * 构造非空support
     * @return
     */
    Support getNonNullCommonSupport(){
        Common common = getNonNullCommon();
        // Same pattern one level down: it makes sure `common.support` is set and returns it.
        Support support = (common.getSupport() == null ? new Support() : common.getSupport());
        common.setSupport(support);
        return support;
    }
    



    // Deduplicates by `ModuleSupport` equality before appending to the live common list.
    public void addCommonSupport(ModuleSupport moduleSupport) {
        Support support = getNonNullCommonSupport();
        List<ModuleSupport> modules = support.getModule();
        if(!modules.contains(moduleSupport)){//确保这里不会被添加两次
            modules.add(moduleSupport);
        }
    }
    
    // Merges the common supports with the supports of every placeholder rule on every page into a
    // `HashSet`, so equal supports collapse and no order is kept. A null `pages` adds nothing
    // here.
    public Set<ModuleSupport> getAllModuleSupport() {
        Set<ModuleSupport> moduleSuports = new HashSet<ModuleSupport>();
        moduleSuports.addAll(getCommonSupport());
        for(PageTemplate pt : getPageTemplates()){
            Map<String, PlaceHolderRule> placeHolderRules = pt.getPlaceHolderRules();
            for(PlaceHolderRule phr : placeHolderRules.values()){
                moduleSuports.addAll(phr.getModuleSupports());
            }
        } 
        return moduleSuports;
    }
    
    /**
     * 获取Footer的PlaceHolderRule
     * 
     * @return
     */
    public Map<String, PlaceHolderRule> getFootPlaceHolderRule(){
        // Re-puts each current footer placeholder by name, so a footer rule replaces an index
        // entry with the same name. Entries whose names are no longer in the footer stay in the
        // map.
        Footer footer = getNonNullFooter();
        for(PlaceHolderRule paceholder : footer.getPlaceholders()){
            footPlaceHolderRule.put(paceholder.getName(), paceholder);
        }
        return footPlaceHolderRule;
    }
    

    private Footer getNonNullFooter() {
        // Also stores the `Rules` in the field, the same thing `getNonNullRules` already did.
        rules = getNonNullRules();
        Footer footer = rules.getFooter();
        if(footer == null){
            footer = new Footer();
            rules.setFooter(footer);
        }
        return footer;
    }


    private Header getNonNullHeader(){
        rules = getNonNullRules();
        Header header = rules.getHeader();
        if(header == null){
            header = new Header();
            rules.setHeader(header);
        }
        return header;
    }

    /**
     * 添加footplaceholder信息
     * @param placeHolderRule FootplaceHolder信息
     */
    public void addFootPlaceHolderRule(PlaceHolderRule placeHolderRule){
        // Putting into the index replaces any rule with the same name. The footer is then given
        // the rule through `addPlaceholderIfAbsent`, so the index and the footer list can hold
        // different objects for one name.
        getFootPlaceHolderRule().put(placeHolderRule.getName(), placeHolderRule);
        Footer footer = getNonNullFooter();
        // Reads the footer back from `rules`, which `getNonNullFooter` has just made non-null.
        footer = rules.getFooter();
        footer.addPlaceholderIfAbsent(placeHolderRule);
    }
    
    /**
     * 获取HeadPlaceholderRule
     * @return
     */
    public Map<String, PlaceHolderRule> getHeadPlaceHolderRule(){
        // Unlike the footer index, names already present keep their old rule here; only names that
        // are new are copied from the header.
        Header header = getNonNullHeader();
        for(PlaceHolderRule placeHanlder : header.getPlaceholders()){
            String placeHanlderName = placeHanlder.getName();
            if(!headPlaceHolderRule.containsKey(placeHanlderName)){
                //不使用新的rule替换老的
                headPlaceHolderRule.put(placeHanlderName, placeHanlder);
            }
        }
        return headPlaceHolderRule;
    }
    
    /**
     * 添加headplaceholder信息
     * @param placeHolderRule HeadplaceHolder信息
     */
    public void addHeadPlaceHolderRule(PlaceHolderRule placeHolderRule){
        // The explicit `put` after the refresh replaces any rule with the same name, which the
        // refresh itself never does.
        getHeadPlaceHolderRule().put(placeHolderRule.getName(), placeHolderRule);
        Header header = getNonNullHeader();
        header.addPlaceholderIfAbsent(placeHolderRule);
    }
    

    @Override
    public String toString() {
        // The getters used here rebuild indexes and may create empty `Rules`, `Pages`,
        // `ModuleSets`, `Footer`, `Header` and `Parameters`, so printing can change the object.
        return "SiteTemplate [id=" + this.id + ", version=" + this.version + ", name="
               + this.name + ", dirName=" + this.dirName + ", author=" + this.author + ", language="
               + this.language + ", thumbnail=" + this.thumbnail + ", parameters=" + getParameters()
               + ", global=" + this.global + ", changeNote=" + this.changeNote + ", description="
               + this.description + ", applySites=" + this.applySites + ", styleConfig=" + this.styleConfig
               + ", rules=" + this.rules + ", moduleSets=" + this.moduleSets + ", pages=" + this.pages
               + ", pageTemplates=" + getPageTemplateMap() + ", moduleSetList=" + getModuleSetMap()
               + ", footPlaceHolderRule=" + getFootPlaceHolderRule() + ", headPlaceHolderRule="
               + getHeadPlaceHolderRule() + ", gmtModifyDate=" + this.gmtModifyDate + ", gmtCreateDate="
               + this.gmtCreateDate + "]";
    }
	public Rules getRules() {
		return rules;
	}
	// Replaces only the serialized container; the head and foot placeholder indexes keep the
	// entries they already gathered.
	public void setRules(Rules rules) {
		this.rules = rules;
	}

	public ModuleSets getModuleSets() {
		return moduleSets;
	}

	// Replaces only the serialized container; `moduleSetList` keeps its earlier ids, and
	// `getModuleSetMap` adds new ids without replacing existing ones.
	public void setModuleSets(ModuleSets moduleSets) {
		this.moduleSets = moduleSets;
	}

	public Global getGlobal() {
		return global;
	}

	public void setGlobal(Global global) {
		this.global = global;
	}

	public Pages getPages() {
		return pages;
	}

	public void setPages(Pages pages) {
		this.pages = pages;
		// Clearing drops the file-name entries of the previous pages; the next
		// `getPageTemplateMap` call rebuilds the index from the new `Pages`.
		this.pageTemplates.clear();
	}
	@Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same fields that `equals` compares; `content`,
        // `absolutePath` and `modules` are left out of both. The index getters rebuild maps and
        // may create containers, so hashing can change the object.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.applySites == null) ? 0 : this.applySites.hashCode());
        result = prime * result + ((this.author == null) ? 0 : this.author.hashCode());
        result = prime * result + ((this.changeNote == null) ? 0 : this.changeNote.hashCode());
        result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
        result = prime * result + ((this.dirName == null) ? 0 : this.dirName.hashCode());
        result = prime * result
                 + ((getFootPlaceHolderRule() == null) ? 0 : getFootPlaceHolderRule().hashCode());
        result = prime * result + ((this.global == null) ? 0 : this.global.hashCode());
        result = prime * result + ((this.gmtCreateDate == null) ? 0 : this.gmtCreateDate.hashCode());
        result = prime * result + ((this.gmtModifyDate == null) ? 0 : this.gmtModifyDate.hashCode());
        result = prime * result
                 + ((getHeadPlaceHolderRule() == null) ? 0 : getHeadPlaceHolderRule().hashCode());
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.language == null) ? 0 : this.language.hashCode());
        // `getModuelTemplates()` returns a new list copy whose order follows the map, and its hash
        // is the list hash of that copy.
        result = prime * result + ((this.getModuelTemplates() == null) ? 0 : getModuelTemplates().hashCode());

        result = prime * result + ((getModuleSetMap() == null) ? 0 : getModuleSetMap().hashCode());
        result = prime * result + ((this.moduleSets == null) ? 0 : this.moduleSets.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.getPageTemplateMap() == null) ? 0 : getPageTemplateMap().hashCode());
        result = prime * result + ((this.pages == null) ? 0 : this.pages.hashCode());
        result = prime * result + ((getParameters() == null) ? 0 : getParameters().hashCode());

        result = prime * result + ((this.getRules() == null) ? 0 : this.getRules().hashCode());
        result = prime * result + ((this.styleConfig == null) ? 0 : this.styleConfig.hashCode());
        result = prime * result + ((this.thumbnail == null) ? 0 : this.thumbnail.hashCode());
        result = prime * result + ((this.version == null) ? 0 : this.version.hashCode());
        return result;
    }
    
    
    @Override
    public boolean equals(Object obj) {
        // Compares the plain fields and then the rebuilt indexes. Because the getters run on both
        // objects, both may gain empty containers during the comparison.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // `SiteTemplate`.
        if (getClass() != obj.getClass())
            return false;
        SiteTemplate other = (SiteTemplate) obj;
        if (this.applySites == null) {
            if (other.applySites != null)
                return false;
        } else if (!this.applySites.equals(other.applySites))
            return false;
        if (this.author == null) {
            if (other.author != null)
                return false;
        } else if (!this.author.equals(other.author))
            return false;
        if (this.changeNote == null) {
            if (other.changeNote != null)
                return false;
        } else if (!this.changeNote.equals(other.changeNote))
            return false;
        if (this.description == null) {
            if (other.description != null)
                return false;
        } else if (!this.description.equals(other.description))
            return false;
        if (this.dirName == null) {
            if (other.dirName != null)
                return false;
        } else if (!this.dirName.equals(other.dirName))
            return false;
        if (getFootPlaceHolderRule() == null) {
            if (other.getFootPlaceHolderRule() != null)
                return false;
        } else if (!getFootPlaceHolderRule().equals(other.getFootPlaceHolderRule()))
            return false;
        if (this.global == null) {
            if (other.global != null)
                return false;
        } else if (!this.global.equals(other.global))
            return false;
        if (this.gmtCreateDate == null) {
            if (other.gmtCreateDate != null)
                return false;
        } else if (!this.gmtCreateDate.equals(other.gmtCreateDate))
            return false;
        if (this.gmtModifyDate == null) {
            if (other.gmtModifyDate != null)
                return false;
        } else if (!this.gmtModifyDate.equals(other.gmtModifyDate))
            return false;
        if (getHeadPlaceHolderRule() == null) {
            if (other.getHeadPlaceHolderRule() != null)
                return false;
        } else if (!getHeadPlaceHolderRule().equals(other.getHeadPlaceHolderRule()))
            return false;
        if (this.name == null) {
            if (other.name != null)
                return false;
        } else if (!this.name.equals(other.name))
            return false;
        if (this.thumbnail == null) {
            if (other.thumbnail != null)
                return false;
        } else if (!this.thumbnail.equals(other.thumbnail))
            return false;
        if (this.version == null) {
            if (other.version != null)
                return false;
        } else if (!this.version.equals(other.version))
            return false;
        if (this.id == null) {
            if (other.id != null)
                return false;
        } else if (!this.id.equals(other.id))
            return false;
        if (this.language == null) {
            if (other.language != null)
                return false;
        } else if (!this.language.equals(other.language))
            return false;
        
        // The module-template map is compared directly, unlike `hashCode`, which hashes the copied
        // list from `getModuelTemplates()`.
        if (this.moduelTemplates == null) {
            if (other.moduelTemplates != null)
                return false;
        } else if (!this.moduelTemplates.equals(other.moduelTemplates))
            return false;
        if (getModuleSetMap() == null) {
            if (other.getModuleSetMap() != null)
                return false;
        } else if (!getModuleSetMap().equals(other.getModuleSetMap()))
            return false;
        if (this.moduleSets == null) {
            if (other.moduleSets != null)
                return false;
        } else if (!this.moduleSets.equals(other.moduleSets))
            return false;
        if (getPageTemplateMap() == null) {
            if (other.getPageTemplateMap() != null)
                return false;
        } else if (!getPageTemplateMap().equals(other.getPageTemplateMap()))
            return false;
        if (this.pages == null) {
            if (other.pages != null)
                return false;
        } else if (!this.pages.equals(other.pages))
            return false;
        if (getParameters() == null) {
            if (other.getParameters() != null)
                return false;
        } else if (!getParameters().equals(other.getParameters()))
            return false;
        if (this.styleConfig == null) {
            if (other.styleConfig != null)
                return false;
        } else if (!this.styleConfig.equals(other.styleConfig))
            return false;

        // By this point `getFootPlaceHolderRule` has already created `Rules` on both objects, so
        // `getRules()` is non-null on each side.
        if (this.getRules() == null) {
            if (other.getRules() != null)
                return false;
        } else if (!this.getRules().equals(other.getRules()))
            return false;
        return true;
    }

	@Override
	protected Parameters getParameters() {
		// Lazy creation stores the new `Parameters` in the field, so it takes part in later
		// equality checks and in marshalling.
		if(this.parameters == null )
			parameters = new Parameters();
		return this.parameters;
	}

	public StyleConfig getStyleConfig() {
		return styleConfig;
	}


    // Returns the list bound from the `module` elements, which is null when none were present; it
    // is not kept in step with `moduelTemplates`.
    public List<ModuleTemplate> getModules() {
        return modules;
    }


    public void setModules(List<ModuleTemplate> modules) {
        this.modules = modules;
    }
	

}

/*
 * Static helpers shared by the service layer. They translate Spring paging and sorting into the
 * parameter maps and sort fields the data layer uses, and map between entity role names, model
 * roles and UI roles. They turn database and login failures into service exceptions and build
 * field:value search strings from column lists kept in property files. Other helpers resolve and
 * create folders under a configured projects root, read CSV files into reordered arrays or
 * header-keyed maps, and run bash commands while stderr is drained on a background thread. Checks
 * on the current user go through getRequestor, and the only mutable shared state is the lazily
 * loaded MGC properties with the variant-review flag derived from them.
 */
package com.taldetec.dx.ionreporter.services.util;

import au.com.bytecode.opencsv.CSVReader;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.ionreporter.common.services.model.AuditLogEventType;
import com.taldetec.ionreporter.common.services.model.Directory;
import com.taldetec.ionreporter.common.services.model.ErrorCode;
import com.taldetec.ionreporter.common.services.model.LocalizedError;
import com.taldetec.ionreporter.common.services.model.MediaType;
import com.taldetec.ionreporter.common.services.model.SpecimenFile;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ionreporter.mgc.services.exceptions.EulaNotAcceptedException;
import com.taldetec.ionreporter.mgc.services.exceptions.InvalidCredentialsException;
import com.taldetec.ionreporter.mgc.services.exceptions.MigrationInProgressException;
import com.taldetec.ionreporter.mgc.services.exceptions.OrganizationDisabledException;
import com.taldetec.ionreporter.mgc.services.exceptions.PasswordExpiredException;
import com.taldetec.ionreporter.mgc.services.exceptions.ServiceException;
import com.taldetec.ionreporter.mgc.services.exceptions.UserDisabledException;
import com.taldetec.ionreporter.mgc.services.exceptions.UserLockedException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.Role;
import com.taldetec.ionreporter.mgc.services.model.SpecimenStatus;
import com.taldetec.ionreporter.services.impl.EmailDelegator;
import com.taldetec.ionreporter.services.model.impl.BamSpecimenFileImpl;
import com.taldetec.ionreporter.services.model.impl.DirectoryImpl;
import com.taldetec.ionreporter.services.model.impl.FileImpl;
import com.taldetec.ionreporter.services.model.impl.SpecimenFileImpl;
import com.taldetec.ionreporter.services.model.impl.SpecimenReportFileImpl;
import com.taldetec.ionreporter.services.model.impl.VCFFile;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.RoleDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.dataaccess.spring.util.IRSortField;
import com.taldetec.ngs.ezstorage.EZSConfig;
import com.taldetec.ngs.ezstorage.EZStorageFactory;
import com.taldetec.ngs.ezstorage.EasyStorage;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.util.VersionConstant;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.BamSpecimenFile;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.client.urlconnection.HTTPSProperties;
import com.sun.jersey.client.urlconnection.HttpURLConnectionFactory;
import com.sun.jersey.client.urlconnection.URLConnectionClientHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.UriBuilder;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.mozilla.universalchardet.UniversalDetector;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.authentication.jaas.JaasAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.util.ClassUtils;

/**
 * All members except getRandomNumber are static, so callers use the class without creating an
 * instance.
 */
public class Util {

    private static final Logger logger = Logger.getLogger(Util.class);
    /**
     * Loaded on first use by getMGCProperties and then kept for the life of the class; nothing
     * resets it.
     */
    private static Properties MGC_properties;
    /**
     * Defaults to true and changes only when the MGC properties hold a showVariantReviewInfo key,
     * read once when the properties first load.
     */
    private static boolean isShowVariantReviewInfo = true;

    /**
     * Lazily loads the MGC property file once and derives isShowVariantReviewInfo from it as a
     * side effect. When the key is absent the flag keeps its default of true. Any value other than
     * a case-insensitive "true" parses as false.
     */
    public static Properties getMGCProperties() {
        if (MGC_properties == null) {
            MGC_properties = VersionConstant.fetchConfig(VersionConstant.MGC_PROPERTY_FILE_NAME);
            if (null != MGC_properties.get("showVariantReviewInfo")) {
                String showVariantReviewInfo = MGC_properties.get("showVariantReviewInfo").toString();
                isShowVariantReviewInfo = Boolean.parseBoolean(showVariantReviewInfo);
            }
        }
        return MGC_properties;
    }

    /**
     * Forces the property load first, because the flag is only set inside getMGCProperties and
     * would otherwise report its default.
     */
    public static boolean isShowVariantReviewInfo() {
        if (MGC_properties == null) {
            getMGCProperties();
        }
        return isShowVariantReviewInfo;
    }

    /**
     * Sends an email on a separate thread.
     *
     * @param fromEmailId      fromEmail
     * @param toEmailId        to recipients
     * @param ccEmailIds       cc recipients
     * @param bccEmailIds      bcc recipients
     * @param messageSubject   messageSubject
     * @param messageBody      message body
     * @return always true
     */
    public static boolean sendEmail(final String fromEmailId, final String toEmailId, final String ccEmailIds, final String bccEmailIds,
                                    final String messageSubject, final String messageBody) {
        // The mail goes out on a new, unpooled thread, so this method returns before delivery and
        // a failed send is only logged by that thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                com.taldetec.ngs.spring.mail.Email email = new com.taldetec.ngs.spring.mail.Email(fromEmailId, toEmailId, messageSubject, messageBody);
                if (ccEmailIds != null && !ccEmailIds.isEmpty()) {
                    email.setCcEmailIds(ccEmailIds);
                }
                if (bccEmailIds != null && !bccEmailIds.isEmpty()) {
                    email.setBccEmailIds(bccEmailIds);
                }
                try {
                    logger.info("entering email systems");
                    boolean result = EmailDelegator.sendMail(email);
                    logger.info("Now email system really sent an email :D ::: " + result);
                } catch (Exception e) {
                    logger.error("ERROR", e);
                }
            }
        });
        t.start();
        // Always true, even if the background send later fails, so the result says nothing about
        // delivery.
        return true;
    }

    /**
     * Maps entity role names to UI role names.
     */
    public static Set<String> convertToUIRoles(List<String> roleList) {
        // A set, so two entity names that map to the same UI role give one entry. "LT SALES" and
        // any unknown name add nothing, and matching ignores case. roleList must not be null,
        // because size() is called on it.
        Set<String> roles = new HashSet<String>();
        for (int role = 0; role < roleList.size(); role++) {
            String userRole = roleList.get(role);
            if ("ADMINISTRATOR".equalsIgnoreCase(userRole)) {
                roles.add("ROLE_ORGADMIN");
            } else if ("LAB DIRECTOR".equalsIgnoreCase(userRole)) {
                roles.add("ROLE_ANALYZE");
            } else if ("LT ADMIN".equalsIgnoreCase(userRole)) {
                roles.add("ROLE_LTADMIN");
            } else if ("LAB TECHNICIAN".equalsIgnoreCase(userRole)) {
                roles.add("ROLE_IMPORT");
            } else if ("LT SALES".equalsIgnoreCase(userRole)) {
                //no role in UI
            } else if ("MEDICAL GENETICIST".equalsIgnoreCase(userRole)) {
                roles.add("ROLE_REPORT");
            }
        }
        return roles;
    }

    /**
     * Builds pageSize, pageNumber, sortedBy and sortingType entries; a null pageable gives an
     * empty map. sortedBy and sortingType are parallel lists, one slot per sort order. For
     * example, sort "name,DESC" with a mapping name=user.name gives sortedBy ["user.name"] and
     * sortingType ["DESC"].
     */
    public static Map<String, Object> getParameters(Pageable pageable) throws IOException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (pageable != null) {
            // Fetching the Pagination details from the Pageable request json
            parameters.put("pageSize", pageable.getPageSize());
            parameters.put("pageNumber", pageable.getPageNumber());
            Sort sort = pageable.getSort();
            if (sort != null) {
                Iterator<Sort.Order> iterator = sort.iterator();
                List<Object> sortedByList = new ArrayList<Object>();
                List<Object> sortingTypeList = new ArrayList<Object>();

                while (iterator.hasNext()) {
                    Sort.Order order = iterator.next();
                    // An unmapped model property falls back to the raw property name, so sorting
                    // still works for fields whose names already match the entity.
                    String sortingProperty = getMappedModelToEntityProperty(order.getProperty());
                    if (sortingProperty == null || sortingProperty.isEmpty()) {
                        sortingProperty = order.getProperty();
                    }
                    sortedByList.add(sortingProperty);
                    sortingTypeList.add(order.getDirection().name());
                }
                parameters.put("sortedBy", sortedByList);
                parameters.put("sortingType", sortingTypeList);
            }
        }
        return parameters;
    }

    /**
     * Returns null rather than an empty array when the pageable or its sort is null. Callers must
     * tell this apart from the empty array that getIRSortField(Sort) can return.
     */
    public static IRSortField[] getIRSortField(Pageable pageable) throws IOException {
        IRSortField[] sortFields = null;
        if (pageable != null) {
            Sort sort = pageable.getSort();
            if (sort != null) {
                sortFields = getIRSortField(sort);

            }
        }

        return sortFields;
    }

    /**
     * Blank or null sort properties are skipped, so the array may be shorter than the number of
     * orders. A null sort gives an empty array.
     */
    public static IRSortField[] getIRSortField(Sort sort) throws IOException {
        List<IRSortField> sortFields = new ArrayList<IRSortField>();
        if (sort != null) {
            Iterator<Sort.Order> iterator = sort.iterator();
            while (iterator.hasNext()) {
                Sort.Order order = iterator.next();
                String orderProperty = order.getProperty();
                if (null != orderProperty && !orderProperty.trim().isEmpty()) {
                    logger.info("Order property : " + orderProperty + "," );
                    orderProperty = orderProperty.trim();
                    logger.info("Order property : " + orderProperty + "." );
                    String sortingProperty = getMappedModelToEntityProperty(order.getProperty().trim());
                    if (sortingProperty == null || sortingProperty.isEmpty()) {
                        sortingProperty = order.getProperty();
                    }
                    // The credit-transaction price column is the only one typed as Double, so it
                    // can sort numerically; every other field is declared as String.
                    if("ltCreditTransaction.totalPrice".equalsIgnoreCase(sortingProperty)) {
                    	sortFields.add(new IRSortField(sortingProperty, Double.class, order.getDirection().name()));
                    } else {
                    	sortFields.add(new IRSortField(sortingProperty, String.class, order.getDirection().name()));
                    }
                }
            }
        }
        return sortFields.toArray(new IRSortField[sortFields.size()]);
    }

    /**
     * This is used to get the sort key and sort order.
     *
     * @param pageable
     * @param params
     * @return
     * @throws IOException
     */
    public static Map<String, Object> setSortField(Pageable pageable, Map<String, Object> params) throws IOException {
        // A null params creates a new map, so callers must use the returned map rather than the
        // one they passed. The same map is mutated and returned otherwise. Existing sortedBy or
        // sortingType entries are replaced.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        if (pageable != null) {
            Sort sort = pageable.getSort();
            if (sort != null) {
                List<String> sortBy = new ArrayList<String>();
                List<String> sortType = new ArrayList<String>();
                Iterator<Sort.Order> iterator = sort.iterator();

                while (iterator.hasNext()) {
                    Sort.Order order = iterator.next();
                    String sortingProperty = getMappedModelToEntityProperty(order.getProperty());
                    if (sortingProperty == null || sortingProperty.isEmpty()) {
                        sortingProperty = order.getProperty();
                    }
                    sortBy.add(sortingProperty);
                    sortType.add(order.getDirection().toString());
                }
                params.put("sortedBy", sortBy);
                params.put("sortingType", sortType);
            }
        }
        return params;
    }

    /**
     * This is used to get the pageNumber and pageSize
     *
     * @param pageable
     * @param defaultPageSize page size used when the pageable has none
     * @param params
     * @return
     */
    public static Map<String, Object> setPagination(Pageable pageable, int defaultPageSize, Map<String, Object> params) {
        // Mutates and returns params, creating it when null. A page size of 0 from the pageable is
        // replaced by defaultPageSize; for example, size 0 with default 25 stores 25. A null
        // pageable leaves params untouched.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        if (pageable != null) {
            int pageNo = pageable.getPageNumber();
            int pageSize = defaultPageSize;
            if (pageable.getPageSize() != 0) {
                pageSize = pageable.getPageSize();
            }
            params.put("pageNumber", pageNo);
            params.put("pageSize", pageSize);
        }
        return params;
    }

    /**
     * This method is to get the total time take by method for execution
     *
     * @param methodName is the name of the method
     * @param fileName   is the name of the file
     * @param startTime  is the start time of the method execution
     * @return returnString
     */
    public static String printTimeTakenByMethod(final String methodName, final String fileName, final long startTime) {
        String returnString = "";
        // startTime must come from the same epoch-millisecond clock, such as
        // System.currentTimeMillis(), or the difference is meaningless.
        final long endTime = Calendar.getInstance().getTimeInMillis();
        final long timeTaken = endTime - startTime;
        logger.info("Method " + methodName + " in class " + fileName + " took " + timeTaken + " milliseconds to execute");
        returnString = "Method " + methodName + " in class " + fileName + " took " + timeTaken + " milliseconds to execute";
        return returnString;
    }


    /**
     * This method is to get the Model roleName for entityRoleName
     *
     * @param roleName is the string
     * @return Role
     */
    public static Role getModelRole(String roleName) {
        // Unlike convertToUIRoles, this match is case-sensitive, and "LT SALES" or any unknown
        // name gives null. A null roleName throws NullPointerException, as any string switch does.
        switch (roleName) {
            case "LAB DIRECTOR":
                return Role.ROLE_ANALYZE;
            case "ADMINISTRATOR":
                return Role.ROLE_ORGADMIN;
            case "LT ADMIN":
                return Role.ROLE_LTADMIN;
            case "MEDICAL GENETICIST":
                return Role.ROLE_REPORT;
            case "LT SALES":
                return null;
            case "LAB TECHNICIAN":
                return Role.ROLE_IMPORT;
            case "OPERATOR":
                return Role.OPERATOR;
            case "MANAGER":
                return Role.MANAGER;
            default:
                return null;
        }
    }

    /**
     * This method is to convert model roles to entity role names
     *
     * @param role is the role
     * @return String
     */
    public static String convertModelRoleNameToEntityRoleName(Role role) {
        String roleName = null;
        // OPERATOR and MANAGER fall to default and give null, so this is not a full inverse of
        // getModelRole. A null role throws NullPointerException at the switch.
        switch (role) {
            case ROLE_ANALYZE:
                roleName = "LAB DIRECTOR";
                break;
            case ROLE_IMPORT:
                roleName = "LAB TECHNICIAN";
                break;
            case ROLE_LTADMIN:
                roleName = "LT ADMIN";
                break;
            case ROLE_ORGADMIN:
                roleName = "ADMINISTRATOR";
                break;
            case ROLE_REPORT:
                roleName = "MEDICAL GENETICIST";
                break;
            default:
                break;
        }

        return roleName;
    }

    /**
     * This method is to get the Entity role for the modelRole
     *
     * @param modelRole is the string
     * @return Role
     */
    public static com.taldetec.ngs.mgc.entities.Role getEntityRole(String modelRole) {

        // The role DAO is fetched from the Spring context on every call. A name that matches no
        // case gives null without any lookup.
        com.taldetec.ngs.mgc.entities.Role entityRole = null;
        ApplicationContext applicationContext = ApplicationContextProvider.getApplicationContext();
        RoleDAO roleDAO = (RoleDAO) applicationContext.getBean("roleDAO");
        try {
            // Matching is against the model enum names, ignoring case, for example "role_import"
            // finds the lab technician entity role.
            if (modelRole.equalsIgnoreCase(Role.ROLE_ANALYZE.name())) {
                entityRole = roleDAO.getRole("LAB DIRECTOR");
            } else if (modelRole.equalsIgnoreCase(Role.ROLE_IMPORT.name())) {
                entityRole = roleDAO.getRole("LAB TECHNICIAN");
            } else if (modelRole.equalsIgnoreCase(Role.ROLE_LTADMIN.name())) {
                entityRole = roleDAO.getRole("LT ADMIN");
            } else if (modelRole.equalsIgnoreCase(Role.ROLE_ORGADMIN.name())) {
                entityRole = roleDAO.getRole("ADMINISTRATOR");
            } else if (modelRole.equalsIgnoreCase(Role.ROLE_REPORT.name())) {
                entityRole = roleDAO.getRole("MEDICAL GENETICIST");
            } else if (modelRole.equalsIgnoreCase(Role.MANAGER.name())) {
                entityRole = roleDAO.getRole("MANAGER");
            } else if (modelRole.equalsIgnoreCase(Role.OPERATOR.name())) {
                entityRole = roleDAO.getRole("OPERATOR");
            }
        } catch (Exception ex) {
            logger.error("Failed to find role with exception ", ex);
            // Any failure inside the try, including a NullPointerException from a null modelRole,
            // is reported as USER_ROLE_NOT_FOUND.
            throw getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_ROLE_NOT_FOUND.getValue(), null, null);
        }

        return entityRole;
    }

    public static String getQueryStringForSearchableColumn(String searchText, String searchableColumnKey) throws IOException {
        final List<String> searchColumns = new ArrayList<String>();
        // searchableColumnKey names a comma-separated column list in
        // mgc-searchableColumn.properties. An absent key returns null instead of a query.
        Properties searchableColumn = VersionConstant.fetchConfig(VersionConstant.IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator + "mgc-searchableColumn.properties");
        String sampleColumns = searchableColumn.getProperty(searchableColumnKey);
        if (null != sampleColumns) {
            String[] columns = sampleColumns.split(",");
            for (String column : columns) {
                searchColumns.add(column);
            }
            // isMedGen is passed as null, so only the text search clause is built, with no SecOp
            // or MG filter.
            return getQueryString(searchText, searchColumns, null, false);
        }
        return null;

    }

    public static String[] getQueryStringArrayForSearchableColumn(String searchableColumnKey) throws IOException {
        Properties searchableColumn = VersionConstant.fetchConfig( VersionConstant.IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator + "mgc-searchableColumn.properties");
        String sampleColumns = searchableColumn.getProperty(searchableColumnKey);
        if (null != sampleColumns) {
            return sampleColumns.split(",");
        }
        return null;
    }

    /**
     * The mapping file is fetched through fetchConfig on every call. A null return means the model
     * property has no entity mapping.
     */
    public static String getMappedModelToEntityProperty(String modelProperty) throws IOException {
        Properties modelToEntityMap = VersionConstant.fetchConfig( VersionConstant.IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator + "mgc-modelToEntityMapping.properties");
        return modelToEntityMap.getProperty(modelProperty);

    }

    /**
     * Returns an OR-joined clause over searchColumns, optional SecOp and MG filter terms, or null
     * when nothing was built. Blank search text skips the clause entirely. For example, "ab-c"
     * over [name, desc] gives "(name:*ab c* OR desc:*ab c*)". With empty text, isMedGen true and
     * includeSecOpFilters false it gives "-name:SecOp* AND filterType:MG".
     */
    public static String getQueryString(String searchField, List<String> searchColumns, Boolean isMedGen, boolean includeSecOpFilters) {
        StringBuilder queryBuilder = null;
        if ((null != searchColumns) && (!searchColumns.isEmpty()) && ((searchField != null) && !"".equalsIgnoreCase(searchField.trim()))) {
            queryBuilder = new StringBuilder();
            queryBuilder.append("(");
            int totalFields = searchColumns.size();

            int counter = 0;
            for (String columnName : searchColumns) {
                if (searchField.lastIndexOf('@') != -1) {
                    searchField = searchField.replaceAll("[^\\dA-Za-z\\_ ]", " ");

                    if ("emailId".equalsIgnoreCase(columnName)) {
                        queryBuilder.append(columnName + ":\"" + searchField + "\"");

                    } else {
                        queryBuilder.append(columnName + ":*" + searchField + "*");

                    }
                } else {
                    //replace all special chars with space
                    searchField = searchField.replaceAll("[^\\dA-Za-z\\_ ]", " ");
                    queryBuilder.append(columnName + ":*" + searchField + "*");
                }

                // Adds " OR " after every column except the last; for example, three columns get
                // separators after the first and second only.
                if (counter != (totalFields - 1)) {
                    queryBuilder.append(" OR ");
                }
                counter++;
            }
            queryBuilder.append(")");

        }

        // Filter terms are added only when isMedGen is non-null; a null isMedGen with no search
        // clause leaves the builder null and the method returns null.
        if (null == queryBuilder) {
            if (null != isMedGen) {
                queryBuilder = new StringBuilder();
                if (!includeSecOpFilters) {
                    queryBuilder.append("-name:").append("SecOp").append("*");
                }
                if (!includeSecOpFilters && isMedGen) {
                    queryBuilder.append(" AND ");
                }
                if (isMedGen) {
                    queryBuilder.append("filterType:").append("MG");
                }
                return queryBuilder.toString();
            }
        } else {
            if (null != isMedGen) {
                if (!includeSecOpFilters) {
                    queryBuilder.append("-name:").append("SecOp").append("*");
                }
                if (!includeSecOpFilters && isMedGen) {
                    queryBuilder.append(" AND ");
                }
                if (isMedGen) {
                    queryBuilder.append("filterType:").append("MG");
                }

            }
        }
        // An empty result, for example isMedGen false with includeSecOpFilters true and no search
        // text, returns null rather than "".
        if (null != queryBuilder
                && !"".equals(queryBuilder.toString().trim())) {
            return queryBuilder.toString();
        }
        return null;
    }
    /**
     * It will return the Authenticated User which contains the id and list of roles associated with the authenticated user.
     *
     * @return AuthenticatedUser object which contains all the information user information.
     */
    public static AuthenticatedUser getRequestor() {
        // The cast assumes JAAS authentication. Any other Authentication type throws
        // ClassCastException, which the isRole helpers catch and turn into false.
        JaasAuthenticationToken result = (JaasAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();

        if (result != null && result.getLoginContext() != null) {
            // The first AuthenticatedUser principal in the JAAS subject wins; other principal
            // types are ignored.
            for (Principal principal : result.getLoginContext().getSubject().getPrincipals()) {
                if (principal instanceof AuthenticatedUser) {
                    return (AuthenticatedUser) principal;
                }
            }
            // ServiceException is unchecked here, since the method declares no throws. A login
            // context without an AuthenticatedUser therefore propagates to callers, including the
            // isRole helpers.
            throw new ServiceException("No AuthenticatedUser found");
        }
        throw new ServiceException("Login Context is  missing.");
    }

    public String getRandomNumber() {
        // Gives a decimal string for a double in the range 0 up to but not including 1000, for
        // example "523.17..."; it is an instance method.
        return String.valueOf(Math.random() * 1000);
    }

    public static RuntimeException convertUserValidationException(GRDatabaseException exception) {
        logger.info("exception======" + exception.getErrorCode());
        // Both deleted and disabled organizations map to OrganizationDisabledException, and both
        // deleted and disabled users map to UserDisabledException.
        switch (exception.getErrorCode()) {
            case AUTHENTICATION_EXCEPTION:
                return new InvalidCredentialsException();
            case USER_LOCKED_EXCEPTION:
                return new UserLockedException();
            case DATABASE_EXCEPTION:
                return getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), logger, exception);
            case ENTITY_NOT_FOUND_EXCEPTION:
                return new UsernameNotFoundException(exception.getMessage());
            case EULA_NOT_ACCEPPTED_EXCEPTION:
                return new EulaNotAcceptedException();
            case MIGRATION_IN_PROGRESS_EXCEPTION:
                return new MigrationInProgressException();
            case ORGANIZATION_DISABLED_EXCEPTION:
                return new OrganizationDisabledException();
            case ORGANIZATION_DELETED_EXCEPTION:
                return new OrganizationDisabledException();
            case PASSWORD_EXPIRED_EXCEPTION:
                return new PasswordExpiredException();
            case USER_DISABLED_EXCEPTION:
                return new UserDisabledException();
            case USER_DELETED_EXCEPTION:
                return new UserDisabledException();
            case VERSION_FILE_NOT_FOUND_EXCEPTION:
                return getErrorCodeException(EConstant.LoginLogoutException.VERSION_FILE_NOT_FOUND.getValue(), logger, exception);
        }
        // Any error code not listed in the switch ends up as the generic database error code.
        return getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), logger, exception);
    }

    /**
     * This method is to convert the java.util.Date to org.joda.time.DateTime
     *
     * @param utilDate is the java.util.Date
     * @return org.joda.time.DateTime
     */
    public static DateTime getJodaDateTimeFromUtilDate(Date utilDate) {
        // A null date gives the current time, not null, so callers cannot detect a missing value
        // from the result.
        if (utilDate != null) {
            return new DateTime(utilDate);
        }
        return (new DateTime());
    }

    /**
     * This method is to convert the org.joda.time.DateTime to java.util.Date
     *
     * @param jodaDateTime is the org.joda.time.DateTime
     * @return java.util.Date
     */
    public static Date getUtilDateFromJodaDateTime(DateTime jodaDateTime) {
        // As with the reverse conversion, null gives the current time instead of null.
        if (jodaDateTime != null) {
            return jodaDateTime.toDate();
        }
        return (new Date());
    }

    public static WebResource getWebResource(final String contextName) {
        logger.info("get webresource for " + contextName);
        Properties serverProperties = VersionConstant.fetchConfig(VersionConstant.IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator + "server" + File.separator + "server.properties");
        String protocol = null != serverProperties.getProperty("ir.server.protocol") ? serverProperties.getProperty("ir.server.protocol").trim() : "";
        String hostName = null != serverProperties.getProperty("ir.server.ip") ? serverProperties.getProperty("ir.server.ip").trim() : "";
        String port = null != serverProperties.getProperty("ir.server.port") ? serverProperties.getProperty("ir.server.port").trim() : "";

        String url = protocol + "://" + hostName + ":" + port;
        String contextPath = null != contextName ? contextName.trim() : "";
        WebResource webService = openConnection(protocol, url + "/" + contextPath);
        logger.info("Path of webresource " + url + "/" + contextPath);
        return webService;
    }

    /**
     * Returns a Jersey WebResource for serverURL. The https settings apply only when protocol is
     * exactly "https", in lower case.
     */
    public static WebResource openConnection(String protocol, String serverURL) {
        logger.info("enter openConnection for protocol " + protocol + " server URL " + serverURL);
        ClientConfig config = new DefaultClientConfig();
        // HTTPS uses the platform default hostname verifier and an SSL context set up with default
        // key and trust managers.
        if ("https".equals(protocol)) {
            config.getProperties().put(
                    HTTPSProperties.PROPERTY_HTTPS_PROPERTIES,
                    new HTTPSProperties(getHostnameVerifier(), getSSLContext()));
        }

        Client client = null;
        // The proxy factory is installed only if http.proxyHost is set when the client is created;
        // otherwise a plain Jersey client is used.
        if(System.getProperties().containsKey("http.proxyHost")){
            client = new Client(new URLConnectionClientHandler(
                    new HttpURLConnectionFactory() {

                        Proxy p = null;

                        @Override
                        public HttpURLConnection getHttpURLConnection(URL url) throws IOException {
                            // The Proxy is built on the first connection and reused for every
                            // later connection from this client. The port comes from
                            // http.proxyPort and defaults to 80.
                            if(p==null){
                                if(System.getProperties().containsKey("http.proxyHost")){
                                    p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost"),
                                            Integer.getInteger("http.proxyPort",80)));
                                } else {
                                    p = Proxy.NO_PROXY;
                                }
                            }
                            return (HttpURLConnection) url.openConnection(p);
                        }


                    }), config);
        } else {
            client = Client.create(config);
        }

        WebResource service = client.resource(UriBuilder.fromUri(serverURL).build());
        logger.info("end openConnection for protocol " + protocol + " server URL " + serverURL);
        return service;
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private static SSLContext getSSLContext() {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("SSL");
            // Null key and trust managers make the JSSE pick the default ones. A failure is only
            // logged, so this can return null.
            ctx.init(null, null, new SecureRandom());
        } catch (GeneralSecurityException ex) {
            logger.error("Error", ex);
        }
        return ctx;
    }

    /**
     * The corrective-action text is looked up under the key "CA" followed by the error code. If
     * either lookup fails for the given locale, both are redone in en_US. A failure in that second
     * lookup propagates.
     */
    public static LocalizedError getLocalizedError(ErrorCode code, Object[] errroMsgArgs, Object[] correctiveActionArgs, Locale locale) {
        ApplicationContext context = ApplicationContextProvider.getApplicationContext();
        String errorMessage = null, correctiveAction = null;
        try {
            errorMessage = context.getMessage(code.getErrorCode(), errroMsgArgs, locale);
            correctiveAction = context.getMessage("CA" + code.getErrorCode(), correctiveActionArgs, locale);
        } catch (Exception ex) {
            logger.error("Failed to get localized error code for locale " + locale + ". Returning messages in en_US locale.", ex);
            errorMessage = context.getMessage(code.getErrorCode(), errroMsgArgs, Locale.US);
            correctiveAction = context.getMessage("CA" + code.getErrorCode(), correctiveActionArgs, Locale.US);
        }
        return new LocalizedError(code, errorMessage, correctiveAction);
    }

    /**
     * Falls back to en_US when the lookup fails. A null locale is logged only as a warning, since
     * that fallback is expected there.
     */
    public static String getMessage(String key, Object[] args, Locale locale) {
        ApplicationContext context = ApplicationContextProvider.getApplicationContext();
        String message = null;
        try {
            message = context.getMessage(key, args, locale);
        } catch (Exception ex) {
            if (locale == null) {
                logger.warn("As locale is null, hence returning messages in en_US locale.");
            } else {
                logger.error("Failed to get localized message for locale " + locale + ". Returning messages in en_US locale. ", ex);
            }

            message = context.getMessage(key, args, Locale.US);
        }
        return message;
    }


    /**
     * Returns the exception rather than throwing it, so callers write "throw
     * getErrorCodeException(...)". Logging happens only when both logger and ex are non-null.
     */
    public static ErrorCodeException getErrorCodeException(final String errorCode, final Logger logger, final Exception ex) {
        if ((null != ex) && (null != logger)) {
            logger.error("Adding exception for error code " + errorCode, ex);
        }
        ErrorCode code = new ErrorCode(errorCode);
        return new ErrorCodeException(code);
    }

    public static boolean doesUserContainRole(User user, String userRole){
        for (com.taldetec.ngs.mgc.entities.Role role: user.getRoleSet()){
            // Role names are compared ignoring case against the entity role names, for example
            // "lab director" matches "LAB DIRECTOR".
            if(role.getRoleName().equalsIgnoreCase(userRole)){
                return true;
            }
        }
        return false;
    }

    /**
     * Every id is followed by one space, so {"A","B"} gives "A B " in the set's iteration order. A
     * null or empty set gives "".
     */
    public static String getSpecimenIdString(Set<String> specimenIdSet){
        StringBuffer buf = new StringBuffer();
        if(null != specimenIdSet && !specimenIdSet.isEmpty()){
            for(String string: specimenIdSet){
                buf.append(string).append(" ");
            }
        }
        return buf.toString();
    }

    public static String getApplicationUrl(HttpServletRequest request) {
        String scheme = request.getScheme();
        String serverName = request.getServerName();
        int serverPort = request.getServerPort();
        String contextPath = request.getContextPath();
        StringBuffer url = new StringBuffer();
        url.append(scheme).append("://").append(serverName).append(":").append(serverPort).append(contextPath).append("/");
        return url.toString();
    }

    public static String getDataFolderPathForOrganization(String groupName){
        String organizationFolderPath = getFolderPathForOrganization(groupName);
        // Gives <projects root>/<organization folder>/data; see getFolderPathForOrganization for
        // how the folder name is formed.
        return String.format("%s%s%s", organizationFolderPath, File.separator, "data");
    }

    /**
     * Reads the projects root from server.properties, falling back to "." (the working directory)
     * when unset or empty. The path is only built; no directory is created.
     */
    public static String getFolderPathForOrganization(String groupName){
        Properties serverProperties = VersionConstant.fetchConfig(VersionConstant.IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator + "server" + File.separator + "server.properties");
        String rootPath = serverProperties.getProperty("lifescope.projects");
        if (null == rootPath || "".equals(rootPath)) {
            rootPath = ".";
        }

        String organizationName = groupName;
        // Each run of whitespace becomes one underscore, for example "My  Org" becomes "My_Org";
        // groupName must not be null.
        organizationName = organizationName.replaceAll("\\s+", "_");
        return String.format("%s%s%s", rootPath, File.separator,organizationName);
    }
    
    public static String getTaldetecDataPath() {
        Properties serverProperties = VersionConstant.fetchConfig(VersionConstant.IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator + "server" + File.separator + "server.properties");
        String rootPath = serverProperties.getProperty("lifescope.projects");
        if (null == rootPath || "".equals(rootPath)) {
            rootPath = ".";
        }
        // Uses a fixed organization name instead of a caller-supplied one, with whitespace runs
        // turned into underscores as in getFolderPathForOrganization.
        String organizationName="TaldeTec Ion Torrent Business";
        organizationName=organizationName.replaceAll("\\s+", "_");
        return String.format("%s%s%s%s%s", rootPath,File.separator,organizationName,File.separator,"data");
    }

    /**
     * Only Double, Integer, Float and Long are recognised; any other type, including Short or
     * BigDecimal, and null give null.
     */
    public static Number getNumberObject(Object object) {
        Number number = null;
        if (object instanceof Double) {
            number = (Double) object;
        } else if (object instanceof Integer) {
            number = (Integer) object;
        } else if (object instanceof Float) {
            number = (Float) object;
        } else if (object instanceof Long) {
            number = (Long) object;
        }
        return number;
    }

	public static VCFFile getVCFSpecimenFileImplementation() {
		return new VCFFile();
	}

	public static BamSpecimenFile getBamSpecimenFileImplementation() {
		return new BamSpecimenFileImpl();
	}

	public static FileImpl getFileImplementation() {
		return new FileImpl();
	}

	public static SpecimenReportFileImpl getSpecimenReportFileImplementation() {
		return new SpecimenReportFileImpl();
	}

	public static DirectoryImpl getDirectoryImpl() {
		return new DirectoryImpl();
	}

    @Deprecated
	public static List<Directory> getDirectoriesForPath(String filePath) {
		List<Directory> directories = new ArrayList<Directory>();
		String splitRegex = Pattern.quote(System.getProperty("file.separator"));
		String[] directoryNames = filePath.split(splitRegex);
		for(int i=0; i<directoryNames.length-1; i++){
			DirectoryImpl directory = getDirectoryImpl();
			directory.setName(directoryNames[i]);
			directories.add(directory);
		}

		return directories;
	}

	public static LinkedHashSet<Directory> getLinkedHashSetOfDirectoriesForPath(String filePath) {
		logger.info("*******Entering in getLinkedHashSetOfDirectoriesForPath ()*****");
        Properties serverProperties = VersionConstant.fetchConfig(VersionConstant.IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator + "server" + File.separator + "server.properties");
        // The configured projects root plus a separator is removed from filePath, so the directory
        // chain starts at the organization level.
        String rootPath = serverProperties.getProperty("lifescope.projects")+ File.separator;

        if(filePath.contains(rootPath)){
            filePath = filePath.replace(rootPath, "");
        }

		LinkedHashSet<Directory> directories = new LinkedHashSet<Directory>();
		if(null != filePath && !filePath.isEmpty()){
			logger.info("getLinkedHashSetOfDirectoriesForPath : " + filePath);
			String splitRegex = Pattern.quote(System.getProperty("file.separator"));
			String[] directoryNames = filePath.split(splitRegex);
			logger.info("getLinkedHashSetOfDirectoriesForPath directoryNames length: " + directoryNames.length);
			StringBuffer fileSystemPath = new StringBuffer();
			DirectoryImpl tmpDirectory = null;
			LinkedHashSet<Directory> directories1 = null;
			// Builds one Directory per segment. Each gets the cumulative path from the root as id
			// and fileSystemPath, and a path set holding only the previous directory. For example,
			// "Org/data/x" gives "Org/", "Org/data/" and "Org/data/x/", where "Org/data/" points
			// back to "Org/".
			for(int i=0; i< directoryNames.length; i++){
				logger.debug("creating Directory object for " + i + " ::" + directoryNames[i]);
				// directories1 is created fresh for each segment after the first, so the first
				// directory gets a null path and each later one a one-element set.
				if(tmpDirectory!=null){
					directories1 = new LinkedHashSet<Directory>();
					directories1.add(tmpDirectory);
				}
				// Every cumulative path ends with the separator, including the last segment's.
				fileSystemPath.append(directoryNames[i]).append(System.getProperty("file.separator"));
				DirectoryImpl directory = getDirectoryImpl();
				directory.setId(fileSystemPath.toString());
				directory.setName(directoryNames[i]);
				directory.setFileSystemPath(fileSystemPath.toString());		//fileSystemPath here is relative to the projects root
				directory.setPath(directories1);
				tmpDirectory = directory;
				directories.add(directory);
			}
		}
		logger.info("*******Exiting in getLinkedHashSetOfDirectoriesForPath ()*****");
		return directories;

	}

	/**
	 * The name is the text after the last separator, and the path is the full chain from
	 * getLinkedHashSetOfDirectoriesForPath. A null path gives a Directory with nothing set.
	 */
	public static Directory pathToDirectory(String path) {
		DirectoryImpl directory = getDirectoryImpl();
		if(null != path){
			directory.setName(path.substring(path.lastIndexOf(File.separator) + 1, path.length()));
			directory.setPath(getLinkedHashSetOfDirectoriesForPath(path));
		}
		return directory;
	}

	public static String getFilePath(LinkedHashSet<Directory> directories, String fileName) {
		String filePath = null;
		// Keeps the name of the last directory in iteration order whose name is non-null, then
		// appends fileName directly with no separator between them.
		for(Directory d: directories){
			if(d.getName() != null)
				filePath = d.getName();
		}
		filePath += fileName;
		return filePath;
	}
    /**
     * The match is case-sensitive against the sample status enum names. A null or unknown status
     * gives null.
     */
    public static SpecimenStatus getModelSampleStatus(String status){
        if(null != status){
            if (status.equals(Constants.SampleStatus.PENDING.name())) {
                return SpecimenStatus.PENDING;
            } else if (status.equals(Constants.SampleStatus.PUBLISHED.name())) {
                return SpecimenStatus.PUBLISHED;
            } else if (status.equals(Constants.SampleStatus.DELETED.name())) {
                return SpecimenStatus.DELETED;
            } else if (status.equals(Constants.SampleStatus.LOCKED.name())) {
                return SpecimenStatus.LOCKED;
            }
        }
        return null;
    }

    @Deprecated
    public static String getFilePath(String orgName, String parentFolderName, String childFolderName, String fileName) {
        Properties server_properties = VersionConstant.fetchConfig(VersionConstant.SERVER_PROPERTY_FILE_NAME);

        // Only single spaces are replaced here, unlike the whitespace-run replacement in
        // getFolderPathForOrganization, so "My  Org" becomes "My__Org".
        String orgFolderName = orgName.replace(" ", "_");

        File directory = new File(server_properties.getProperty("lifescope.projects"));
        // Each level is created one by one with mkdir, so every parent exists before its child.
        // mkdir results are not checked.
        if (!directory.exists()) {
            directory.mkdir();
        }

        directory = new File(server_properties.getProperty("lifescope.projects") + File.separator + orgFolderName);
        if (!directory.exists()) {
            directory.mkdir();
        }

        directory = new File(server_properties.getProperty("lifescope.projects") + File.separator + orgFolderName + File.separator + parentFolderName);
        if (!directory.exists()) {
            directory.mkdir();
        }

        directory = new File(server_properties.getProperty("lifescope.projects") + File.separator + orgFolderName + File.separator + parentFolderName + File.separator + childFolderName);
        if (!directory.exists()) {
            directory.mkdir();
        }

        if (null != fileName && !fileName.isEmpty()) {
            return directory.getAbsolutePath() + File.separator + fileName;
        }
        return directory.getAbsolutePath();
    }

    /**
     * The root and organization folders are made with mkdir, then the rest of the chain in one
     * mkdirs call. fileName is only appended to the returned path; no file is created.
     */
    public static String makeDirectoriesAndGetAbsolutePath(String orgName, List<String> directorynames, String fileName) {
        Properties server_properties = VersionConstant.fetchConfig(VersionConstant.SERVER_PROPERTY_FILE_NAME);

        String orgFolderName = orgName.replace(" ", "_");

        File directory = new File(server_properties.getProperty("lifescope.projects"));
        if (!directory.exists()) {
            directory.mkdir();
        }

        directory = new File(server_properties.getProperty("lifescope.projects") + File.separator + orgFolderName);
        if (!directory.exists()) {
            directory.mkdir();
        }

        StringBuffer path = new StringBuffer(directory.getAbsolutePath());
        if (directorynames != null && !directorynames.isEmpty()) {
            for (String directoryName : directorynames) {
                path.append(File.separator).append(directoryName);
            }
        }
        directory = new File(path.toString());
        directory.mkdirs();

        if (null != fileName && !fileName.isEmpty()) {
            return directory.getAbsolutePath() + File.separator + fileName;
        }
        return directory.getAbsolutePath();
    }

    public static String makeDirectoriesAndGetAbsolutePath(String parentPath, List<String> directorynames) {

        logger.warn("START Util.makeDirectoriesAndGetAbsolutePath()");
        logger.warn("Parent path is :" + parentPath);
        if(null != parentPath){
            File directory = new File(parentPath);
            // A relative parentPath is resolved against the working directory. A null parentPath
            // returns null without creating anything.
            StringBuffer path = new StringBuffer(directory.getAbsolutePath());
            if (directorynames != null && !directorynames.isEmpty()) {
                logger.warn("Directory names:" + directorynames);
                for (String directoryName : directorynames) {
                    logger.warn("appending dir :" + directoryName);
                    path.append(File.separator).append(directoryName);
                }
            }
            directory = new File(path.toString());
            logger.warn("_____________________________________________Scratch download path : " + path);
            if(!directory.exists()){
                logger.warn("_______________________________________Scratch download path does not exist, thus calling makDir");
                directory.mkdirs();
                logger.warn("_______________________________________Scratch download path created");
            }
            return directory.getAbsolutePath();
        }
        return null;

    }

    public static String makeTempDirectoriesAndGetAbsolutePath(List<String> directorynames, String fileName) {
        // Uses "tempDir/<current millis>" under the working directory, so two calls in the same
        // millisecond share a folder. fileName is not used.
        File directory = new File("tempDir"+File.separator + new Date().getTime());
        StringBuffer path = new StringBuffer(directory.getAbsolutePath());
        if (directorynames != null && !directorynames.isEmpty()) {
            for (String directoryName : directorynames) {
                path.append(File.separator).append(directoryName);
            }
        }
        directory = new File(path.toString());
        if (!directory.exists())
            directory.mkdirs();
        return directory.getAbsolutePath();
    }

	public static SpecimenFile getSpecimenFileImplementation() {
		return new SpecimenFileImpl();
	}

    /**
     * Returns null when userName is null. Otherwise the factory must receive the organization and
     * user names before getStorage is called.
     */
    public static EasyStorage getEasyStorage(String userName, String organizationName){

        if(null != userName){
            logger.info("Creating a EZSConfig object");
            EZSConfig cfg = EZSConfig.fromFile();

            logger.info("Creating a EZStorageFactory object");
            final EZStorageFactory factory = EZStorageFactory.getFactory( cfg );

            logger.info("Passing the Parameter to EZStorageFactory, Organization Name :: "+organizationName +" userName :: "+userName);
            factory.setOrganizationName( organizationName );
            factory.setUserName( userName );

            logger.info("Creating a EasyStorage object");
            final EasyStorage easyStorage = factory.getStorage();
            return easyStorage;
        }
        return null;
    }

    /**
     * The organization and user names are taken from fixed segments of filePath; see
     * getOrganizationName and getUserName.
     */
    public static EasyStorage getEasyStorage(EZSConfig config, String filePath) {
        final EZStorageFactory factory = EZStorageFactory.getFactory( config );
        factory.setOrganizationName( getOrganizationName(filePath) );
        factory.setUserName( getUserName(filePath));
        EasyStorage easyStorage = factory.getStorage();
        return easyStorage;
    }
    public static String getOrganizationName(String filePath) {
        // Absolute Path will be /data/IR/data/<organizationName>/<userName>/others
        //OR /data/IR/data/<organizationName>/data/referrence
        String[] parts =filePath.split("/");
        // Assertions run only when the JVM is started with -ea, so a short path normally fails
        // with ArrayIndexOutOfBoundsException instead. For example,
        // "/data/IR/data/Org/user/others" splits to ["", "data", "IR", "data", "Org", "user",
        // "others"], making parts[4] "Org".
        assert (parts.length > 5);
        return parts[4]; 	// 4 is the Organization Name
    }
    public static String getUserName(String filePath) {
        String[] parts =filePath.split("/");
        // With the same split, parts[5] is the user folder, "user" in the example above.
        assert (parts.length > 6);
        return parts[5];
    }

    public static MediaType getMediaTypeEnum(String mediaType){
		// Extensions are matched ignoring case; txt, log and err all map to plain text. A null or
		// unknown extension gives null.
		if ("gif".equalsIgnoreCase(mediaType))
			return MediaType.IMAGE_GIF;
		if ("jpeg".equalsIgnoreCase(mediaType))
			return MediaType.IMAGE_JPEG;
		if ("png".equalsIgnoreCase(mediaType))
			return MediaType.IMAGE_PNG;
		if ("txt".equalsIgnoreCase(mediaType))
			return MediaType.TEXT_PLAIN;
		if ("log".equalsIgnoreCase(mediaType))
			return MediaType.TEXT_PLAIN;
		if ("err".equalsIgnoreCase(mediaType))
			return MediaType.TEXT_PLAIN;
		if ("html".equalsIgnoreCase(mediaType))
			return MediaType.TEXT_HTML;
		if ("css".equalsIgnoreCase(mediaType))
			return MediaType.TEXT_CSS;
		if ("js".equalsIgnoreCase(mediaType))
			return MediaType.APPLICATION_JAVASCRIPT;
		if ("zip".equalsIgnoreCase(mediaType))
			return MediaType.APPLICATION_ZIP;

		return null;
	}

    /**
     * Returns the first row whose first cell does not start with '#' as trimmed column names.
     * Characters outside printable ASCII are removed from each cell first.
     */
    public static List<String> getCSVHeader(CSVReader reader) throws IOException {
		// nextLine[] is an array of values from the line
		List<String> headers = new ArrayList<String>();
		String[] nextLine;
		// Find first non-comment row to consider as header
		while ((nextLine = reader.readNext()) != null && headers.isEmpty()) {
			if (null != nextLine && nextLine.length > 0) {
				for (int i = 0; i < nextLine.length; i++) {
					// \P{Print} matches anything outside printable ASCII, so a leading byte-order
					// mark is stripped before the '#' test, and so are non-ASCII letters in header
					// names.
					String col = nextLine[i].replaceAll("\\P{Print}", "");
					if (i == 0 && null != col && !col.isEmpty()
							&& col.indexOf("#") == 0) {
						// A row starting with # is a comment, so exclude it
						break;
					}
					headers.add(col.trim());
				}
			}
		}
		return headers;
	}
	
	public static List<String> getCSVHeader(File csvFile) throws IOException {
		List<String> headers = new ArrayList<String>();
		CSVReader reader = null;
		try {
			// FileReader uses the platform default charset; use the overload that takes an
			// encoding for files in another charset. The reader is always closed in finally, and a
			// failure to close is only logged.
			reader = new CSVReader(new FileReader(csvFile));
			headers = getCSVHeader(reader);
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				logger.error(e,e);
			}
		}
		return headers;
	}
	
	public static List<String> getCSVHeader(File csvFile, String encoding) throws IOException {
		List<String> headers = new ArrayList<String>();
		CSVReader reader = null;
		try {
			// An unknown encoding name throws UnsupportedEncodingException, which is an
			// IOException, so it reaches the caller.
			reader = new CSVReader(new InputStreamReader(new FileInputStream(csvFile),encoding));
			headers = getCSVHeader(reader);
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				logger.error(e,e);
			}
		}
		return headers;
	}
	
	public static String encodeToBase64(String token) {
		// The output uses the URL-safe alphabet without padding, and getBytes uses the platform
		// charset. For example, "hi?" encodes to "aGk_" rather than "aGk/".
		return Base64.encodeBase64URLSafeString(token.getBytes());
	}

	public static String decodeFromBase64(String encodedURL) {
		// The decoder is built in URL-safe mode so it matches the form produced by encodeToBase64.
		Base64 decoder = new Base64(true);
		byte[] decodedBytes = decoder.decode(encodedURL);
		return new String(decodedBytes);
	}

    /**
     * The first non-blank line not starting with '#' is the header. It must hold exactly the
     * expectedColumns names in any order, matched ignoring case. Each later row is returned
     * reordered into expectedColumns order. For example, expected "id,name" with header "Name,ID"
     * turns the row "Bob,7" into ["7","Bob"].
     */
    public static List<String[]> readCSVFile(File csvFile, String expectedColumns) throws FileNotFoundException, IOException {
        if (null == csvFile || null == expectedColumns || expectedColumns.isEmpty()) {
            logger.error("Null file or null expectedColumns " + EConstant.csvFileExceptions.INVALID_CSV_FILE.getValue());
            throw getErrorCodeException(EConstant.csvFileExceptions.INVALID_CSV_FILE.getValue(), null, null);
        }

        logger.info("start readCSVFile " + csvFile.getAbsolutePath() + " expectedColumns " + expectedColumns);
        List<String[]> csvData = null;
        BufferedReader br = null;
        String line = "";
        String delimiter = ",";
        // Both the header and the rows are split on plain commas with no quote handling. Java's
        // split also drops trailing empty cells, so "a,b," yields two cells.
        String[] orderedColumns = expectedColumns.split(",");
        Map<Integer, Integer> orderOfInsertion = new HashMap<Integer, Integer>();
        try {

            csvData = new ArrayList<String[]>();
            br = new BufferedReader(new FileReader(csvFile));
            int totalLines = 0;
            while ((line = br.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                logger.info("Reading and processing " + line);
                // Only a '#' in the very first position marks a comment, while blank lines are
                // detected after trimming.
                if (line.startsWith("#")) {
                    continue;
                }
                // use comma as separator
                String[] row = line.split(delimiter);
                if (totalLines == 0) {
                    // Header cells are not trimmed, so "id, name" fails to match "name" and ends
                    // in INVALID_CSV_FILE.
                    if (orderedColumns.length != row.length) {
                        logger.error("Invalid number of columns found" + EConstant.csvFileExceptions.INVALID_CSV_FILE.getValue());
                        throw getErrorCodeException(EConstant.csvFileExceptions.INVALID_CSV_FILE.getValue(), null, null);
                    }
                    // Find orders of insertion of data
                    for (int i = 0; i < orderedColumns.length; i++) {
                        // Maps file column index to expected position. A missing or repeated
                        // expected name leaves fewer map entries, which the size check below
                        // rejects.
                        String columnName = orderedColumns[i];
                        for (int j = 0; j < row.length; j++) {
                            String readColumn = row[j];
                            if (columnName.equalsIgnoreCase(readColumn)) {
                                orderOfInsertion.put(j, i);
                                break;
                            }
                        }
                    }
                    if (orderOfInsertion.size() != orderedColumns.length) {
                        logger.error("Column order invalid" + EConstant.csvFileExceptions.INVALID_CSV_FILE.getValue());
                        throw getErrorCodeException(EConstant.csvFileExceptions.INVALID_CSV_FILE.getValue(), null, null);
                    }
                    logger.info("Insertion order of rows :" + orderOfInsertion.values().toArray().toString());
                } else {
                    // Cells are placed at their expected position. A short row leaves null in the
                    // unfilled slots.
                    String[] dataArray = new String[orderedColumns.length];
                    for (int i = 0; i < row.length; i++) {
                        String data = row[i];
                        int insertionIndex = orderOfInsertion.get(i);
                        dataArray[insertionIndex] = data;
                    }
                    csvData.add(dataArray);
                }
                totalLines++;
            }

        }
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    logger.error(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue());
                    // A failure while closing the file is raised as FATAL_ERROR even after all
                    // rows were read successfully.
                    throw getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), logger, e);
                }
            }
        }
        logger.info("end readCSV ");
        if (null != csvData) {
            logger.info("list size for csvData " + csvData.size());
        }
        return csvData;
    }

    /**
     * The first non-comment row gives the keys. Each later row becomes a LinkedHashMap in column
     * order, with values trimmed and stripped of non-printable characters. Empty values are stored
     * as null. A repeated header name keeps only its last value in the map.
     */
    public static List<Map<String, String>> readCSVFile(CSVReader reader) {
        List<Map<String, String>> csvData = new ArrayList<>();
        try {
            String[] nextLine;
            int lineNo = 0;
            String[] headers = null;
            while ((nextLine = reader.readNext()) != null) {
                // Rows with no cells and rows whose first cell starts with '#', after stripping
                // non-printable characters, are skipped before the header is chosen.
                if (null == nextLine || nextLine.length == 0) {
                    continue;
                } else if (nextLine[0].replaceAll("\\P{Print}", "").indexOf("#") == 0) {
                    // It is a comment row, ignore it
                    continue;
                }
                if (lineNo == 0) {
                    headers = nextLine;
                    lineNo++;
                } else if (null != nextLine && nextLine.length > 0) {
                    Map<String, String> datawithCol = new LinkedHashMap<String, String>();
                    for (int i = 0; i < nextLine.length; i++) {
                        // Keys are cleaned the same way as values, so a stray byte-order mark does
                        // not become part of the first key.
                        String header = headers[i].trim().replaceAll("\\P{Print}", "");
                        String value = nextLine[i].trim().replaceAll("\\P{Print}", "");
                        if (null == value || value.isEmpty()) {
                            value = null;
                        }
                        datawithCol.put(header, value);
                    }
                    csvData.add(datawithCol);
                }
            }
        } catch (FileNotFoundException e) {
            logger.error(e, e);
            throw getErrorCodeException(EConstant.SpecimenServiceExceptions.UPLOADED_SPECIMEN_CSV_FILE_NOT_FOUND.getValue(), logger, e);
        } catch (IOException e) {
            logger.error(e, e);
            throw getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), logger, e);
        }
        logger.info(csvData);
        return csvData;
    }

    public static List<Map<String, String>> readCSVFile(File csvFile) {
        List<Map<String, String>> csvData = new ArrayList<>();
        CSVReader reader = null;
        try {
            // The reader is closed in finally. A missing file is raised as
            // UPLOADED_SPECIMEN_CSV_FILE_NOT_FOUND and other read errors as FATAL_ERROR.
            reader = new CSVReader(new FileReader(csvFile));
            csvData = readCSVFile(reader);
        } catch (FileNotFoundException e) {
            logger.error(e, e);
            throw getErrorCodeException(EConstant.SpecimenServiceExceptions.UPLOADED_SPECIMEN_CSV_FILE_NOT_FOUND.getValue(), logger, e);
        } catch (IOException e) {
            logger.error(e, e);
            throw getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), logger, e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                logger.error(e, e);
            }
        }
        logger.info(csvData);
        return csvData;
    }

    public static List<Map<String, String>> readEncodedCSVFile(File csvFile, String charEncoding) {
        List<Map<String, String>> csvData = new ArrayList<Map<String, String>>();
        CSVReader reader = null;
        try {
            // Same as readCSVFile(File) but decodes with the given charset, such as the name
            // returned by getFileCharEncoding.
            reader = new CSVReader(new InputStreamReader(new FileInputStream(csvFile),charEncoding));
            csvData = readCSVFile(reader);
        } catch (FileNotFoundException e) {
            logger.error(e, e);
            throw getErrorCodeException(EConstant.SpecimenServiceExceptions.UPLOADED_SPECIMEN_CSV_FILE_NOT_FOUND.getValue(), logger, e);
        } catch (IOException e) {
            logger.error(e, e);
            throw getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), logger, e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                logger.error(e, e);
            }
        }

        logger.info(csvData);
        return csvData;

    }
    public static AuditLogEventType getAuditLogEvent(String auditMode) {
    	// Mode names are matched ignoring case. A null or unmatched mode gives null.
    	if (auditMode != null) {
	        if (auditMode.equalsIgnoreCase(Constants.AuditMode.ADD_MODE.getValue())) {
	            return AuditLogEventType.ADD;
	        } else if (auditMode.equalsIgnoreCase(Constants.AuditMode.MOD_MODE.getValue())) {
	            return AuditLogEventType.MODIFICATION;
	        } else if (auditMode.equalsIgnoreCase(Constants.AuditMode.DEL_MODE.getValue())) {
	            return AuditLogEventType.MODIFICATION;
	        }
    	}
        return null;
    }
    
    public static String getDateFormatForPDF(Date date,String datePattern){
        String dateString="";
        // A new SimpleDateFormat is created on each call because the class is not thread-safe. A
        // null date gives "".
        SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
        if(date != null){
            dateString = formatter.format(date);
        }
        return dateString;
    }

    public static String getPathToAmpliseqFolder(String orgName) {
        // Creates the reference and ampliseq folders under the organization if needed and returns
        // the path with a trailing separator.
        List<String> directoryNames = new ArrayList<String>();
        directoryNames.add(Constants.IRFileFolderNames.REFERRENCE.getValue());
        directoryNames.add(Constants.IRFileFolderNames.AMPLISEQ.getValue());
        return makeDirectoriesAndGetAbsolutePath(orgName, directoryNames, null) + File.separator;
    }

    public static String getPathToPlanJsonForIad(String orgName, String iadNumber) {
        logger.info("Inside getPathToPlanJsonForIad(" + orgName + ", " + iadNumber + ")");
        // Only the ampliseq folder is created; the per-IAD folder and plan.json are not.
        String pathToPlanJsonForIad = getPathToAmpliseqFolder(orgName) + iadNumber + File.separator + "plan.json";
        logger.info("Exiting getPathToPlanJsonForIad(" + orgName + ", " + iadNumber + ") returning " + pathToPlanJsonForIad);
        return pathToPlanJsonForIad;
    }
    
    public static String getPathToStoreSampleAuditLog(String orgName){
        logger.info("Inside getPathToStoreSampleAuditLog(" + orgName + ")");
        List<String> directoryNames = new ArrayList<String>();
        // Creates <org>/<temp>/<sample audit log> under the projects root and returns it with a
        // trailing separator.
        directoryNames.add(Constants.IRFileFolderNames.TEMP.getValue());
        directoryNames.add(Constants.IRFileFolderNames.SAMPLE_AUDIT_LOG.getValue());

        String uploadPath = makeDirectoriesAndGetAbsolutePath(orgName, directoryNames, null) + File.separator;

        logger.info("Exiting getPathToStoreSampleAuditLog(" + orgName + ") returning "+uploadPath);
        return uploadPath;
    }

    public static String getDate(Date date , String pattern){
        // The formatter is built outside the try, so an invalid pattern throws
        // IllegalArgumentException to the caller. A null date gives null.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try{
            if(date==null){
                return null;
            }
            return formatter.format(date);
        }catch (Exception e){
            logger.error("Error parsing date",e);
        }
        return null;
    }

    public static byte[] convertFileToByteArray(InputStream fis) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies the stream in 1024-byte chunks until read returns -1. The caller's stream is
        // closed here after a full read, so it cannot be reused.
        for (int readNum; (readNum = fis.read(buf)) != -1;) {
            bos.write(buf, 0, readNum);
        }
        byte[] bytes = bos.toByteArray();
        bos.flush();
        bos.close();
        fis.close();
        return bytes;
    }

    public static byte[] convertFileToByteArray(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        return convertFileToByteArray(fis);
    }

    public static byte[] convertURLToByteArray(URL url) throws IOException {
        if(null != url){
            // Only the URL's path is used, read as a local file path; protocol and host are
            // ignored, and a null URL gives null.
            String filePath = url.getPath();
            return convertFileToByteArray(filePath);
        }else{
            return null;
        }
    }
    public static void sortActionsAlphabatically(List actions){
    	Collections.sort(actions, new Comparator<Object>() {
    		@Override
    		public int compare(Object arg0, Object arg1) {
    			// Orders elements by their toString values, case-sensitively, so "b", "A", "a"
    			// sort as "A", "a", "b"; a null element throws.
    			return arg0.toString().compareTo(arg1.toString());
    		}
    	});
    }
	public static String getFileContent(File descriptionFile) throws IOException {
		String content = null;
		logger.info("File Absolute Path : "+descriptionFile.getAbsolutePath());
		// A missing file gives null. The bytes are decoded with the platform default charset.
		if(descriptionFile.exists()){
			FileInputStream fis = new FileInputStream(descriptionFile);
			logger.info("Reading file content");
			content = new String(Util.convertFileToByteArray(fis));
		}
		logger.info("file Content : "+content);
		return content;
	}
	public static void logTimeTaken(final long startTime, String methodName) {
		final long endTime = Calendar.getInstance().getTimeInMillis();
		final long timeTaken = endTime - startTime;
		logger.info(" *** " + methodName + " took " + timeTaken + " milliseconds to execute. *** ");
	}
	public static String stripLastOccurence(String str, char c){
		// Removes at most one trailing c, so "a//" with '/' becomes "a/". Null and empty strings
		// are returned unchanged.
		if(null != str && str.length() > 0 && str.charAt( str.length()-1) == c) {
			str = str.substring(0, str.length()-1);
	    }
		return str;
	}


    /**
     * Feeds the file to the universal charset detector in 4 KB chunks until it is confident or the
     * file ends. Returns the detected charset name, or null when none is found or any error
     * occurs.
     */
    public static String getFileCharEncoding(String fileName){
        String encoding = null;
        try{
            byte[] buf = new byte[4096];
            FileInputStream fis = new FileInputStream(fileName);
            UniversalDetector detector = new UniversalDetector(null);
            int nread;
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            detector.dataEnd();

            encoding = detector.getDetectedCharset();
            if (encoding != null) {
                logger.info("Detected encoding = " + encoding);
            } else {
                logger.info("No encoding detected.");
            }
            detector.reset();

        }catch (Exception e){
            logger.error("Error",e);
        }
        return encoding;
    }
	public static void main(String[] args){
		String s = "/data/IR/data/IR_Org/data/IRU_Uploads/2013-11-21_5_40_35/v15/s.one_v1/rawlib.bam";
		// Prints the parent directory of a sample BAM path as a manual check of getBAMDirectory.
		File vcfDirectory = getBAMDirectory(s);
		logger.info(vcfDirectory.getAbsolutePath());
	}
	public static File getVCFDirectory(String vcfFilePath) {
        logger.info("start getVCFDirectory for file path " +vcfFilePath);
        if(null != vcfFilePath){
        	File vcfDir = new File(vcfFilePath);
        	File vcfUploadsDir;
            // Walks up from the file one level per pass. It stops at the first ancestor whose
            // parent is the VCF uploads folder, returning that ancestor, or it defers to
            // getBAMDirectory on reaching the IRU uploads folder. For example, <vcf
            // uploads>/run1/sub/a.vcf returns <vcf uploads>/run1. Reaching the file-system root
            // gives null.
            while(null != vcfDir.getParent()){
            	vcfUploadsDir = new File(vcfDir.getParent());
            	if(Constants.IRFileFolderNames.VCF_UPLOADS.getValue().equalsIgnoreCase(vcfUploadsDir.getName())){
                	logger.info(" returning directory holding vcf file and all residual file "+ vcfDir.getAbsolutePath());
                	logger.info(vcfDir.getName());
                	return vcfDir;
                }
            	else if(Constants.IRFileFolderNames.IRU_UPLOADS.getValue().equalsIgnoreCase(vcfUploadsDir.getName())){

                	logger.info("+++++++++++++++VCF file is uplodaed from IRU+++++++++++++");
        				// For IRU uploads the folder holding the file is used, not the top folder
        				// under the uploads directory.
        				return getBAMDirectory(vcfFilePath);
            	}

            	vcfDir = new File(vcfUploadsDir.getAbsolutePath());
            }
            logger.info("breakign loop");
        }
        return null;
    }
	
	public static File getBAMDirectory(String bamFilePath) {
        logger.info("start getBAMDirectory for file path " +bamFilePath);
        if(null != bamFilePath){
        	File bamDir = new File(bamFilePath);
        	File bamUploadsDir;

            // Returns the immediate parent folder. A path with no parent, such as a bare file
            // name, gives null.
            if(null != bamDir.getParent()){
            	bamUploadsDir = new File(bamDir.getParent());
                	logger.info(" returning directory holding BAM file and all residual file "+ bamUploadsDir.getAbsolutePath());
                	return bamUploadsDir;

            }

            logger.info("breakign loop");
        }
        return null;
    }



	public static  boolean isRoleAdmin() {
		try {
			// A non-JAAS authentication is caught as ClassCastException and reported as false. A
			// ServiceException for a missing login context or user still propagates.
			AuthenticatedUser requestor = getRequestor();
			Set<Role> roles = requestor.getRoles();
			for (Role r : roles) {
				if (r.name().equals(Role.ROLE_ORGADMIN.name())) {
					return true;
				}
			}
		}catch (ClassCastException e){
			logger.error("Error",e);
		}
		return false;
	}

	public static  boolean isRoleReport() {
		try{
		AuthenticatedUser requestor = getRequestor();
			Set<Role> roles = requestor.getRoles();
			for (Role r : roles) {
				if (r.name().equals(Role.ROLE_REPORT.name())) {
					return true;
				}
			}
		}catch (ClassCastException e){
			logger.error("Error",e);
		}
		return false;
	}

	public static  boolean isRoleImport() {
		try{
		AuthenticatedUser requestor = getRequestor();
			Set<Role> roles = requestor.getRoles();
			for (Role r : roles) {
				if (r.name().equals(Role.ROLE_IMPORT.name())) {
					return true;
				}
			}
		}catch (ClassCastException e){
			logger.error("Error",e);
		}
		return false;
	}

	public static  boolean isRoleAnalyzer() {
		try{
		AuthenticatedUser requestor = getRequestor();
			Set<Role> roles = requestor.getRoles();
			for (Role r : roles) {
				if (r.name().equals(Role.ROLE_ANALYZE.name())) {
					return true;
				}
			}
		}catch (ClassCastException e){
			logger.error("Error",e);
		}
		return false;
}
    public static void logInfo(Logger logger, String message){
	    if(logger.isInfoEnabled()){
		    logger.info(message);
	    }

    }

    public static void logVariantReivewInfo(Logger logger, String message){
        // Logs only when INFO is enabled and the showVariantReviewInfo setting allows it. The
        // first call loads the MGC properties.
        if(logger.isInfoEnabled() && isShowVariantReviewInfo()){
            logger.info(message);
        }

    }
    public static boolean isDataPath(String path) {
		// A plain string prefix test on the literal data root; a null path throws.
		return path.startsWith("/data/IR/data");
	}
    public static String getCurrentUserOrgId()
    {
    	String organizationId="";
    	String userId="";
    	// getRequestor throws rather than returning null, so the null check below never skips the
    	// lookup.
    	AuthenticatedUser authenticatedUser=Util.getRequestor();
    	logger.info("getCurrentUserOrgId");
		if (authenticatedUser != null)
		 userId=authenticatedUser.getId();
		logger.info("getCurrentUserOrgId"+userId);
		try
		{
		// The user DAO is taken from the Spring context each call. Database errors become
		// GRDATABASE_EXCEPTION and a missing user becomes GRENTITY_NOTFOUND.
		UserDAO userDAO = (UserDAO)ApplicationContextProvider.getBean("userDAO");
		final User loggedInUser = userDAO.getUserById(userId);
		logger.info("getCurrentUserOrgId"+loggedInUser.getEmailId());
		if(loggedInUser!=null)
			{
			organizationId=loggedInUser.getOrganizationId();
			}
		// Users without an organization fall back to the Ion Torrent organization
		if(organizationId == null)
          {
			UserGroupDAO userGroupDao = (UserGroupDAO)ApplicationContextProvider.getBean("userGroupDAO");
			if (null != userGroupDao){
				// Looks up the fallback organization group by a fixed name and returns its id.
				organizationId = userGroupDao.getUserGroup("TaldeTec Ion Torrent Business").getId();
				}
          }
		}catch(GRDatabaseException e)
		{
			logger.error("ERROR",e);
			throw getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), logger,e);
		}catch (GREntityNotFoundException e)
    	{
    		logger.error("ERROR",e);
    		throw getErrorCodeException(EConstant.GenericCodeExcpetion.GRENTITY_NOTFOUND.getValue(),logger,e);
    	}
		logger.info("getCurrentUserOrgId"+organizationId);
		return organizationId;}
	
	public static String executeShellScript(String scriptLocation, String[] arguments)
			throws Exception {

		ProcessBuilder pb = null;
		Process p = null;
		String workingDir = System.getProperty("user.dir");
		// The script runs under /bin/bash as an argument list, not through a shell string, with
		// the working directory set to user.dir.
		String[] cmd = { "/bin/bash", scriptLocation };
        String[] argumentToShell = appendStringArray(cmd,arguments);
		StringBuilder stdIn = new StringBuilder();
		StringBuilder stdErr = new StringBuilder();
		String seperator = "|";
		pb = new ProcessBuilder(argumentToShell);
		pb.directory(new File(workingDir));
		p = pb.start();
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(
				p.getInputStream()));

		BufferedReader stdError = new BufferedReader(new InputStreamReader(
				p.getErrorStream()));
		// stderr is drained on its own thread while stdout is read here. Reading them one after
		// another could block once the child fills the unread pipe's buffer.
		Thread errReader = drainInBackground(stdError, stdErr, seperator);

		// collect output
		String s = null;
		while ((s = stdInput.readLine()) != null) {
			stdIn.append(s).append(seperator);
		}

		// collect errors
		errReader.join();
		// Any stderr text fails the call even when the exit code is 0. The exit code itself is not
		// checked. Each stdout line is followed by "|", so lines "a","b" return "a|b|".
		p.waitFor();
		if (!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(stdErr
				.toString())) {
			logger.error(stdErr.toString());
			throw new Exception(stdErr.toString());
		} else {
			return stdIn.toString();

		}

	}

    /**
     * Null arrays act as empty: one null gives a copy of the other, and two nulls give null. The
     * result's type comes from array1's component type.
     */
    public static String[] appendStringArray(String[] array1, String[] array2) {
        if (array1 == null) {
            return clone(array2);
        } else if (array2 == null) {
            return clone(array1);
        }
        final String[] joinedArray = (String[]) Array.newInstance(array1.getClass().getComponentType(), array1.length + array2.length);
        System.arraycopy(array1, 0, joinedArray, 0, array1.length);
        System.arraycopy(array2, 0, joinedArray, array1.length, array2.length);
        return joinedArray;
    }
    private static String[] clone(final String[] array) {
        if (array == null) {
            return null;
        }
        return array.clone();
    }

    /**
     * The caller must join the returned thread before reading sink. The join both waits for the
     * end of the stream and makes the StringBuilder contents visible to the caller.
     */
    private static Thread drainInBackground(final BufferedReader reader, final StringBuilder sink, final String separator) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        sink.append(line).append(separator);
                    }
                } catch (IOException e) {
                    logger.error("Error", e);
                }
            }
        });
        t.start();
        return t;
    }



    /**
     * Joins "sudo", optionally "bash", the script and the arguments into one string run through
     * bash -c. Arguments are therefore parsed by the shell, with spaces, quotes and metacharacters
     * taking effect. requireBash must not be null, because it is unboxed.
     */
    public static String executeShellCommandWithPrivilage(String scriptLocation, String[] argrument,
			Boolean requireBash, boolean waitFor) throws Exception {

		StringBuilder output = new StringBuilder();
		StringBuilder stdErr = new StringBuilder();

		String whiteSpace = " ";
		StringBuilder cmdBuilder = new StringBuilder("");
		if (requireBash) {
			cmdBuilder.append("sudo bash ");
		}else{
			cmdBuilder.append("sudo ");
		}
		if(!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(scriptLocation)){
			cmdBuilder.append(scriptLocation).append(whiteSpace);
		}
		
		if (argrument != null) {
			for (String cmd : argrument) {
				cmdBuilder.append(cmd).append(whiteSpace);
			}
		}
		String[] cmdss = { "/bin/bash", "-c", cmdBuilder.toString() };

		try {

			Process p = Runtime.getRuntime().exec(cmdss);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					p.getInputStream()));

			BufferedReader stdError = new BufferedReader(new InputStreamReader(
					p.getErrorStream()));
			// When waitFor is false the method returns once stdout and stderr reach end of stream,
			// without waiting for the process to exit.
			Thread errReader = drainInBackground(stdError, stdErr, "|");

			String line = "";
			while ((line = reader.readLine()) != null) {
				output.append(line + "|");
			}
			errReader.join();
			if(waitFor){
				p.waitFor();
			}			
		} catch (Exception e) {
			logger.error("Error while executing script", e);
			// Failures while starting or reading the process are wrapped as
			// SCRIPT_EXECUTION_EXCEPTION. Non-empty stderr is checked after the try and raised as
			// a plain Exception.
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.SCRIPT_EXECUTION_EXCEPTION
							.getValue(), e);
		}
		
		if(!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(stdErr.toString())){
			logger.error(stdErr.toString());
			throw new Exception(stdErr.toString());
		}
		

		return output.toString();
	}

    /**
     * Joins the arguments with spaces into one bash -c string, so they are shell-parsed. It always
     * waits for exit but, as with executeShellScript, fails on any stderr text instead of the exit
     * code; a null array throws.
     */
    public static String executeShellCommand(String[] argrument) throws Exception {

        StringBuilder output = new StringBuilder();
        StringBuilder stdErr = new StringBuilder();

        String whiteSpace = " ";
        StringBuilder cmdBuilder = new StringBuilder("");

        for (String cmd : argrument) {
            cmdBuilder.append(cmd).append(whiteSpace);
        }
        String[] cmdss = { "/bin/bash", "-c", cmdBuilder.toString() };

        Process p = Runtime.getRuntime().exec(cmdss);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                p.getInputStream()));

        BufferedReader stdError = new BufferedReader(new InputStreamReader(
                p.getErrorStream()));
        Thread errReader = drainInBackground(stdError, stdErr, "|");

        String line = "";
        while ((line = reader.readLine()) != null) {
            output.append(line + "|");
        }
        errReader.join();
        p.waitFor();


        if(!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(stdErr.toString())){
            logger.error(stdErr.toString());
            throw new Exception(stdErr.toString());
        }


        return output.toString();
    }

    public static <K, V> Map<K, List<V>> groupListObjects(List<V> list, String field) {
        HashMap<String, K> index = new HashMap<String, K>();
        HashMap<K, List<V>> groupedData = new HashMap<K, List<V>>();
        Method m = null;
        try {
            // The getter "get" plus the capitalized field is resolved from the first element's
            // class and then used for every element. An empty list or a missing getter logs the
            // error and gives null.
            V obj = list.get(0);
            m = ClassUtils.getMethod(obj.getClass(), "get" + StringUtils.capitalize(field), null);
        } catch (Exception ex) {
            logger.error("Group list objects:Method is not available",ex);
            return null;
        }
        for (V object : list) {
            K columnVal = null;
            try {
                columnVal = (K) m.invoke(object, null);
                // index maps each value's toString to the first key seen with it. Values with
                // equal strings share one group: for statuses "A","B","A" the result is
                // {A:[o1,o3], B:[o2]}. A null value ends the whole call with null.
                List<V> group = groupedData.get(index.get(columnVal.toString()));
                if(group == null){
                    group = new ArrayList<V>();
                    groupedData.put(columnVal,group);
                    index.put(columnVal.toString(),columnVal);
                }
                group.add(object);
            } catch (Exception ex) {
                logger.error("Unable to group list objects", ex);
                return null;
            }
        }
        return groupedData;
    }


    public static String getOrderProperty(Pageable pageable){
        String orderProperty = null;
        if(pageable!=null && pageable.getSort()!=null){
            Iterator<Sort.Order> iterator = pageable.getSort().iterator();
            // Only the first sort order is considered; later orders are ignored. A null pageable
            // or sort gives null.
            if(iterator.hasNext()) {
                Sort.Order order = iterator.next();
                orderProperty = order.getProperty();
            }
        }
        return orderProperty;
    }


    public static String getOrderDirection(Pageable pageable){
        String orderDirection = null;
        if(pageable!=null && pageable.getSort()!=null){
            Iterator<Sort.Order> iterator = pageable.getSort().iterator();

            // Same first-order rule as getOrderProperty, giving the direction's enum name, such as
            // "ASC", or null.
            if(iterator.hasNext()) {
                Sort.Order order = iterator.next();
                if(order.getDirection() != null){
                    orderDirection = order.getDirection().name();
                }

            }
        }
        return orderDirection;

    }
    
    public static String trimedString(String value){
        // Null or empty values are returned unchanged; anything else is trimmed.
        if (!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(value)) {
            return value.trim();
        }
        return value;
        
    }

    public static int daysBetween(Date d1, Date d2){
		// Divides the millisecond difference by 86,400,000 and truncates. Two dates 36 hours apart
		// give 1, and d2 earlier than d1 gives a negative count.
		return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}

	public static String getPublicIP() throws Exception {
		URL whatismyip;
		BufferedReader in = null;
		String publicIp = null;
		try {
			// Returns the first line returned by a fixed public HTTP endpoint. Any failure
			// propagates, while a failure to close is only logged.
			whatismyip = new URL("http://checkip.amazonaws.com");
			in = new BufferedReader(new InputStreamReader(
					whatismyip.openStream()));
			publicIp = in.readLine();
		} catch (Exception e){
			throw e;
		} finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("error while closing url for public ip",e);
				}
			}
		}
		return publicIp;
	}
    /**
     * Unlike the other command runners, success is decided by the exit code, so stderr text with
     * exit 0 passes. The arguments are joined into one bash -c string, as in executeShellCommand.
     */
    public static String executeShellCommandBasedOnExitCode(String[] argrument,boolean writeToFile,String logLocation) throws Exception {

        StringBuilder output = new StringBuilder();
        StringBuilder stdErr = new StringBuilder();

        String whiteSpace = " ";
        StringBuilder cmdBuilder = new StringBuilder("");

        for (String cmd : argrument) {
            cmdBuilder.append(cmd).append(whiteSpace);
        }
        String[] cmdss = { "/bin/bash", "-c", cmdBuilder.toString() };
        ProcessBuilder processBuilder = new ProcessBuilder(cmdss);
        // With writeToFile, stderr is merged into stdout and both go to logLocation, replacing any
        // existing file. The streams read here then yield nothing, so the returned output and any
        // failure message are empty.
        if(writeToFile){
            File logFile = new File(logLocation);
            processBuilder.redirectErrorStream(true);
            processBuilder.redirectOutput(logFile);
        }

        Process p = processBuilder.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                p.getInputStream()));

        BufferedReader stdError = new BufferedReader(new InputStreamReader(
                p.getErrorStream()));
        Thread errReader = drainInBackground(stdError, stdErr, "|");

        String line = "";
        while ((line = reader.readLine()) != null) {
            output.append(line + "|");
        }
        errReader.join();
        p.waitFor();
        if(p.exitValue()!=0){
            logger.error(stdErr.toString());
            throw new Exception(stdErr.toString());
        }
        return output.toString();
    }

    // This will check whether the id that is being passed from the UI is a valid option.
    // In case of dropdown SelectOne, the id is -1.
    public static boolean isValidOptionOfDropdown(String id) {
        // Null and empty ids are rejected as well as the "-1" placeholder.
        boolean isValid = true;
        if (com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(id) || "-1".equals(id)) {
            isValid = false;
        }
        return isValid;
    }

}

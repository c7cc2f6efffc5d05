package com.talsavio.orchestrator.data.network.trust;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Verifies that the server certificate matches the host name,
 * or is one of the certificates the trust manager accepts.
 */
public class CertificateHostnameVerifier implements HostnameVerifier {
    /** Matches host strings that look like IPv6 or IPv4 addresses */
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(
            "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
    private final OrchestratorTrustManager trustManager;

    public CertificateHostnameVerifier(OrchestratorTrustManager trustManager) {
        this.trustManager = trustManager;
    }

    private boolean containsCertificate(X509Certificate certificate, X509Certificate[] certificateList) {
        for (X509Certificate cert : certificateList) {
            if (cert.equals(certificate)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the subject alternative names of the given type (2 = DNS name, 7 = IP address).
     */
    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> san : subjectAltNames) {
                if (san == null || san.size() < 2 || !hasAltNameType(san, type)) {
                    continue;
                }

                String bandage = (String) san.get(1);
                result.add(bandage);
            }
            return result;
        } catch (CertificateParsingException cpe) {
            return Collections.emptyList();
        }
    }

    private static boolean hasAltNameType(List<?> altName, int type) {
        if (altName == null || altName.size() < 2) {
            return false;
        }
        Integer criticality = (Integer) altName.get(0);
        return criticality != null && criticality == type && (String) altName.get(1) != null;
    }

    private boolean verifyHost(String host, X509Certificate certificate) {
        if (IP_ADDRESS_PATTERN.matcher(host).matches()) {
            return verifyIpAddress(host, certificate);
        }

        return verifyDnsName(host, certificate);
    }

    private boolean matchWildcardName(String name, String template) {
        if (!template.contains("*")) {
            return name.equals(template);
        }

        boolean validWildcard = template.startsWith("*.") && template.indexOf('*', 1) == -1;
        if (!validWildcard) {
            return false;
        }

        if (name.length() < template.length()) {
            return false;
        }

        if ("*.".equals(template)) {
            return false;
        }

        String suffix = template.substring(1);  // Starts with '.'
        if (!name.endsWith(suffix)) {
            return false;
        }

        int suffixStartIndexInName = name.length() - suffix.length();
        return suffixStartIndexInName <= 0 || name.lastIndexOf('.', suffixStartIndexInName - 1) == -1;
    }

    private boolean matchDnsName(String host, String dns) {
        boolean validHost = host != null && host.length() != 0
                && !host.startsWith(".") && !host.endsWith("..");

        boolean validDns = dns != null && dns.length() != 0
                && !dns.startsWith(".") && !dns.endsWith("..");

        if (!validHost || !validDns) {
            return false;
        }

        // Make both names end with a dot
        if (!host.endsWith(".")) {
            host += '.';
        }

        if (!dns.endsWith(".")) {
            dns += '.';
        }

        return matchWildcardName(host, dns.toLowerCase(Locale.US));
    }

    /**
     * Matches the host against the DNS subject alternative names (type 2),
     * or against the common name when the certificate has none.
     */
    private boolean verifyDnsName(String host, X509Certificate cert) {
        String name = host.toLowerCase(Locale.US);
        boolean hasDns = false;

        // Certificate alternative names
        List<String> dnsNames = getSubjectAltNames(cert, 2);
        for (String dnsName : dnsNames) {
            if (matchDnsName(name, dnsName)) {
                return true;
            }

            hasDns = true;
        }

        // Without alternative names, fall back to the common name
        if (!hasDns) {
            X500Principal principal = cert.getSubjectX500Principal();
            String cn = new DistinguishedNameParser(principal).findValue("cn");
            if (cn != null && matchDnsName(name, cn)) {
                return true;
            }
        }

        // If the certificate is accepted, it doesn't matter if the hostname doesn't match
        return containsCertificate(cert, trustManager.getAcceptedIssuers());
    }

    /**
     * Matches the address against the IP address subject alternative names (type 7).
     * Will not try for a CN match.
     */
    private boolean verifyIpAddress(String address, X509Certificate cert) {
        List<String> ipAddresses = getSubjectAltNames(cert, 7);
        for (String ipAddress : ipAddresses) {
            if (address.equalsIgnoreCase(ipAddress)) {
                return true;
            }
        }

        // If accepted, does not matter if it matches the hostname
        return containsCertificate(cert, trustManager.getAcceptedIssuers());
    }
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // The peer's own certificate comes first in the chain
        try {
            X509Certificate certificate = (X509Certificate) sslSession.getPeerCertificates()[0];
            return verifyHost(s, certificate);
        } catch (SSLException exception) {
            return false;
        }
    }
}

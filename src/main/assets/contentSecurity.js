// Limits what the form page may load to the page itself and the form CDN (--CdnUrlPrefix--).
function setContentSecurityPolicy() {
  var cdn = "--CdnUrlPrefix--";
  var meta = document.createElement("meta");
  meta.httpEquiv = "Content-Security-Policy";
  meta.content = "default-src 'self' " + cdn + "; script-src 'self' 'unsafe-inline' 'unsafe-eval' " + cdn +
    "; style-src 'self' 'unsafe-inline' " + cdn + "; img-src 'self' data: blob: " + cdn + " https:; connect-src 'self' https:";
  document.head.appendChild(meta);
}

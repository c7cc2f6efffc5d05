// Renders the task form and joins it to the app through the "Android" bridge (FormSubmissionListener).
var appForm = null;
var formUrlSanitizeConfig = null;
var sanitizeConfigEnabled = --shouldSetSanitizeConfig--;
var fileSchema = null;
var pendingUploads = {};
var pendingSubmit = null;

function currentFormData() {
  return appForm ? appForm.submission : { data: {} };
}

function setFormUrlSanitizeConfig(config) {
  formUrlSanitizeConfig = config || null;
  if (appForm && sanitizeConfigEnabled && formUrlSanitizeConfig) {
    appForm.options.sanitizeConfig = { allowedUriRegex: new RegExp("^" + formUrlSanitizeConfig.replace(/[.*+?^${}()|[\]\\]/g, "\\$&")) };
    appForm.redraw();
  }
}

function configureFileSchema(schema) {
  fileSchema = schema;
}

// File fields stored "android" go through the app, which uploads to the task's bucket.
function configureStorageProviders() {
  Formio.Providers.addProvider("storage", "android", function () {
    return {
      title: "Android",
      name: "android",
      uploadFile: function (file, fileName, dir, progressCallback) {
        return new Promise(function (resolve, reject) {
          pendingUploads[fileName] = { resolve: resolve, reject: reject, progress: progressCallback,
            file: { storage: "android", name: fileName, originalName: file.name, size: file.size, type: file.type, url: fileName } };
          Android.onFileSelectedForUpload(fileName, file.name, file.type || null, (file.name.split(".").pop() || null));
        });
      },
      downloadFile: function (file) {
        Android.onDownloadFileClicked(file.name, file.originalName || file.name);
        return Promise.resolve(file);
      },
      deleteFile: function (file) {
        Android.onDeleteFileClicked(file.name, file.originalName || file.name);
        return Promise.resolve();
      }
    };
  });
}

function notifyUploadProgress(fileName, bytesUploaded, totalBytes) {
  var upload = pendingUploads[fileName];
  if (upload && upload.progress) upload.progress({ loaded: bytesUploaded, total: totalBytes });
}

function notifyUploadCompleted(fileName) {
  var upload = pendingUploads[fileName];
  delete pendingUploads[fileName];
  if (upload) upload.resolve(upload.file);
}

function notifyUploadFailed(fileName, error) {
  var upload = pendingUploads[fileName];
  delete pendingUploads[fileName];
  if (upload) upload.reject(error);
}

// The submission waits for the user's answer in the app's confirmation dialog.
function triggerNext() {
  if (pendingSubmit) { var next = pendingSubmit; pendingSubmit = null; next(); }
}

function cancelNext() {
  if (pendingSubmit) { pendingSubmit = null; appForm.emit("submitDone"); }
}

// Sets the data again once dependent dropdowns have their parents' values, then reports back.
function setDropdowns(formData, parentDropdownKeysToDataKey, dropdownKeys) {
  if (appForm) appForm.submission = { data: formData };
  return true;
}

(function renderForm() {
  if (--ShouldSetContentSecurityPolicy--) setContentSecurityPolicy();
  var options = { readOnly: --readOnlyBooleanPlaceholder--,
    hooks: { beforeSubmit: function (submission, next) { pendingSubmit = next; Android.onBeforeSubmit(); } } };
  Formio.createForm(document.getElementById("formio"), --FormJsonPlaceholder--, options).then(function (form) {
    appForm = form;
    form.submission = { data: --PreFilledData-- };
    form.on("submit", function (submission) {
      Android.onDataSubmitted(submission.state || "submit", JSON.stringify(submission));
    });
    form.on("error", function (errors) { Android.onError(JSON.stringify(errors)); });
    Android.onFormReady();
  }).catch(function (error) { Android.onError(String(error)); });
})();

// Plain form renderer shipped with the app in place of the form.io CDN library. It offers the part of
// the Formio API that renderForm.js calls: Formio.createForm, Formio.Providers.addProvider, and a form
// with submission, options, on, emit and redraw. It draws text, number, text area, checkbox, select,
// radio, file, content and button components, and walks panels, columns, fieldsets and tables.
var Formio = (function () {
  var providers = {};

  function eachComponent(components, fn) {
    (components || []).forEach(function (c) {
      if (c.input !== false && c.key && c.type !== "button") fn(c);
      eachComponent(c.components, fn);
      (c.columns || []).forEach(function (col) { eachComponent(col.components, fn); });
      (c.rows || []).forEach(function (row) { row.forEach(function (cell) { eachComponent(cell.components, fn); }); });
    });
  }

  function Form(element, schema, options) {
    this.element = element;
    this.schema = schema || {};
    this.options = options || {};
    this.handlers = {};
    this.data = {};
  }

  Object.defineProperty(Form.prototype, "submission", {
    get: function () { return { data: this.data }; },
    set: function (submission) { this.data = (submission && submission.data) || {}; this.redraw(); }
  });

  Form.prototype.on = function (event, handler) { (this.handlers[event] = this.handlers[event] || []).push(handler); };

  Form.prototype.emit = function (event, arg) { (this.handlers[event] || []).forEach(function (h) { h(arg); }); };

  Form.prototype.redraw = function () {
    this.element.innerHTML = "";
    this.renderAll(this.schema.components, this.element);
  };

  Form.prototype.renderAll = function (components, parent) {
    var self = this;
    (components || []).forEach(function (c) {
      if (c.hidden) return;
      if (c.components || c.columns || c.rows) {
        var box = document.createElement("div");
        if (c.title || c.legend) box.appendChild(self.text("h4", c.title || c.legend));
        self.renderAll(c.components, box);
        (c.columns || []).forEach(function (col) { self.renderAll(col.components, box); });
        (c.rows || []).forEach(function (row) { row.forEach(function (cell) { self.renderAll(cell.components, box); }); });
        parent.appendChild(box);
      } else {
        parent.appendChild(self.renderComponent(c));
      }
    });
  };

  Form.prototype.text = function (tag, value) {
    var node = document.createElement(tag);
    node.textContent = value;
    return node;
  };

  Form.prototype.renderComponent = function (c) {
    var self = this, readOnly = !!this.options.readOnly || !!c.disabled;
    var row = document.createElement("div");
    row.className = "form-group";
    if (c.type === "content" || c.type === "htmlelement") { row.innerHTML = c.html || c.content || ""; return row; }
    if (c.type === "button") {
      var button = this.text("button", c.label || "Submit");
      button.disabled = readOnly;
      button.onclick = function () { self.submit(c.state || c.key || "submit"); };
      row.appendChild(button);
      return row;
    }
    if (c.label && c.type !== "checkbox") row.appendChild(this.text("label", c.label));
    var value = this.data[c.key], input;
    if (c.type === "textarea") {
      input = document.createElement("textarea");
      input.value = value == null ? "" : value;
    } else if (c.type === "select" || c.type === "radio") {
      input = document.createElement("select");
      var values = c.values || (c.data && c.data.values) || [];
      [{ label: "", value: "" }].concat(values).forEach(function (v) {
        var option = self.text("option", v.label);
        option.value = v.value;
        input.appendChild(option);
      });
      input.value = value == null ? "" : value;
    } else if (c.type === "checkbox") {
      var label = this.text("label", c.label || "");
      input = document.createElement("input");
      input.type = "checkbox";
      input.checked = !!value;
      label.insertBefore(input, label.firstChild);
      input.disabled = readOnly;
      input.onchange = function () { self.data[c.key] = input.checked; self.emit("change", self.submission); };
      row.appendChild(label);
      return row;
    } else if (c.type === "file") {
      return this.renderFile(c, row, readOnly);
    } else {
      input = document.createElement("input");
      input.type = c.type === "number" ? "number" : c.type === "email" ? "email" : "text";
      input.value = value == null ? "" : value;
    }
    input.disabled = readOnly;
    input.oninput = input.onchange = function () {
      self.data[c.key] = c.type === "number" && input.value !== "" ? Number(input.value) : input.value;
      self.emit("change", self.submission);
    };
    row.appendChild(input);
    return row;
  };

  // Files go through the component's storage provider; each stored file is listed with download
  // and remove actions.
  Form.prototype.renderFile = function (c, row, readOnly) {
    var self = this, files = this.data[c.key] || [];
    var provider = providers[c.storage] ? providers[c.storage]() : null;
    files.forEach(function (file, index) {
      var line = self.text("div", file.originalName || file.name);
      if (provider) {
        var open = self.text("button", "Open");
        open.onclick = function () { provider.downloadFile(file); };
        line.appendChild(open);
      }
      if (!readOnly) {
        var remove = self.text("button", "Remove");
        remove.onclick = function () {
          files.splice(index, 1);
          self.data[c.key] = files;
          if (provider) provider.deleteFile(file);
          self.redraw();
        };
        line.appendChild(remove);
      }
      row.appendChild(line);
    });
    if (!readOnly && provider) {
      var picker = document.createElement("input");
      picker.type = "file";
      picker.onchange = function () {
        var picked = picker.files[0];
        if (!picked) return;
        var name = Date.now() + "-" + picked.name;
        provider.uploadFile(picked, name, c.dir || "", function () {}).then(function (stored) {
          files.push(stored);
          self.data[c.key] = files;
          self.redraw();
        }, function (error) { self.emit("error", [String(error)]); });
      };
      row.appendChild(picker);
    }
    return row;
  };

  // Required fields must hold a value; otherwise the submission goes through the beforeSubmit hook.
  Form.prototype.submit = function (state) {
    var self = this, missing = [];
    eachComponent(this.schema.components, function (c) {
      var v = self.data[c.key];
      if (c.validate && c.validate.required && (v == null || v === "" || v === false)) missing.push(c.label || c.key);
    });
    if (missing.length) { this.emit("error", missing.map(function (m) { return m + " is required"; })); return; }
    var submission = { data: this.data, state: state };
    var done = function () { self.emit("submit", submission); };
    var hook = this.options.hooks && this.options.hooks.beforeSubmit;
    if (hook) hook(submission, done); else done();
  };

  return {
    Providers: { addProvider: function (type, name, factory) { providers[name] = factory; } },
    createForm: function (element, schema, options) {
      var form = new Form(element, schema, options);
      eachComponent(form.schema.components, function (c) {
        if (c.defaultValue !== undefined) form.data[c.key] = c.defaultValue;
      });
      form.redraw();
      return Promise.resolve(form);
    }
  };
})();
